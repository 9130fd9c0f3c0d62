// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid;

import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

import java.io.Serializable;

/** Formula functions a context's formulas can call by the names getNames gives. */
public interface IMidFunction extends Serializable {
	String[] getNames();

	Object eval(MBillContext context, String name, Object[] args) throws Throwable;
}
