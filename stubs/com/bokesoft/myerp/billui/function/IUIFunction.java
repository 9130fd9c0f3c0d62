// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billui.function;

import com.bokesoft.myerp.billui.BillViewer;

import java.io.Serializable;

/** Formula functions a viewer's formulas can call by the names getNames gives. */
public interface IUIFunction extends Serializable {
	String[] getNames();

	Object eval(BillViewer viewer, String name, Object[] args) throws Throwable;
}
