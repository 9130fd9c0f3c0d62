// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.intf;

public interface IDispatchImpl {
	Object dispatch(IContext context, String className, String methodName, Object[] params) throws Throwable;
}
