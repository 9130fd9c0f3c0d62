// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myep.midera;

import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.intf.IDispatchImpl;

/** The host's dispatcher to its ERA middle-tier classes, which are not rebuilt here: every call answers null. */
public class MidDispatchERA implements IDispatchImpl {
	public Object dispatch(IContext context, String className, String methodName, Object[] params) {
		return null;
	}
}
