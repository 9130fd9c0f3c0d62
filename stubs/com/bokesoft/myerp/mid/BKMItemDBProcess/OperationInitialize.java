// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.BKMItemDBProcess;

import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

public class OperationInitialize {
	/** Prepares the item (dictionary) of this key for use; the stand-in's items need nothing. */
	public static void A(MBillContext context, String itemKey) throws Throwable {
	}
}
