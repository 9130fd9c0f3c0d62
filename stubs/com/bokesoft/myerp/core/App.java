// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.core;

import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.billui.BillViewer;
import com.bokesoft.myerp.billui.IBillViewerMgr;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.mid.BillMidLib.MBillMetaData;

/** The client application's globals. */
public class App {
	public static Env getEnv(BillViewer viewer) {
		return viewer.getEnv();
	}

	public static IBillViewerMgr getGlobalViewerMgr() {
		return null;
	}

	public static BillMetaLinkedTable getMetaTable(String key) {
		return MBillMetaData.getMetaTable(key);
	}
}
