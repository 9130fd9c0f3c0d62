// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.dev.mid;

import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

/** What a custom action of the middle tier works in. */
public class MidContext {
	public MidContext(MBillContext context) {
	}
}
