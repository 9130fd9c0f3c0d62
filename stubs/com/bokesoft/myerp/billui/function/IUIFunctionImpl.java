// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billui.function;

import com.bokesoft.myerp.billui.BillViewer;

public interface IUIFunctionImpl {
	Object eval(BillViewer viewer, String name, Object[] args) throws Throwable;
}
