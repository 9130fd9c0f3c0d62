// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.core;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.common.DebugUtil;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.BillMidLib.MBillDoc;

/** The client's calls of the middle tier's operations, each in a context of its own. */
public class BillMidLib {
	/** The forms engine's operation on the documents of the text: this stand-in logs it and hands them back. */
	public static String MBillContext_MidOperation(String opt, int subOptIndex, String docs, Env env) {
		DebugUtil.debug("BillMidLib." + opt + "." + subOptIndex);
		return docs;
	}

	/** "LoadObject" loads the document by its filters; the forms engine's other operations only log. */
	public static void MBillContext_MidSubOperation(BillDocument doc, String opt, Env env) throws Throwable {
		if (!"LoadObject".equalsIgnoreCase(opt)) {
			DebugUtil.debug("BillMidLib." + opt);
			return;
		}
		try (MBillContext context = new MBillContext(env)) {
			MBillDoc.loadObject(context, doc);
		}
	}
}
