// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.intf;

import com.bokesoft.myerp.billmeta.BillDocument;

import java.util.List;

/** The project's search indexer of bill documents (Factories.createBillDocIndexerInvoker). */
public interface IBillDocIndexerInvoker {
	void invokeAddIndex(IContext context, BillDocument doc) throws Throwable;

	void invokeRemoveIndex(IContext context, BillDocument doc) throws Throwable;

	void invokeAddAttachments(IContext context, String fileType, String billID, String billKey, List<String> filePaths);

	boolean canCreateIndex(IContext context, String metaKey) throws Throwable;
}
