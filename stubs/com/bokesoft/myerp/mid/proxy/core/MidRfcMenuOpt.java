// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.proxy.core;

import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

/** The menus of the context's role. */
public class MidRfcMenuOpt {
	public MidRfcMenuOpt(MBillContext context) {
	}

	/** The menus are the desktop client's own and none are defined here: an empty menu text. */
	public String getAllMenuByOperator(String operator) {
		return "";
	}
}
