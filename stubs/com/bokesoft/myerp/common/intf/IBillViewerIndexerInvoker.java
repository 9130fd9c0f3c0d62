// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.intf;

import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.ui.IBillViewer;

import java.util.List;

/** The project's search indexer of shown bills (Factories.createBillViewerIndexerInvoker). */
public interface IBillViewerIndexerInvoker {
	void invokeAddIndex(IBillViewer viewer, boolean synch);

	void invokeRemoveIndex(IBillViewer viewer);

	String invokeSearchIndex(Env env, Object[] paras, boolean synch);

	void invokeAddAttachments(Env env, String billID, String billKey, String fileType, List<String> filePaths, boolean synch);

	String invokeQueryResults(Env env, String taskID);
}
