// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.intf;

import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.soa.AttachmentFlag;

import java.util.List;

public interface IAttachmentMgr {
	/** The picture's bytes, null or empty when there is none. */
	byte[] showPicture(Env env, String filePath) throws Throwable;

	void invokeAddAttachments(Env env, String billID, String metaKey, String fileType, List<String> filePaths, boolean synch,
			AttachmentFlag flag) throws Throwable;
}
