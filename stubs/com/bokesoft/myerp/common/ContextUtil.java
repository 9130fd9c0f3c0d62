// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common;

import com.bokesoft.myerp.common.intf.IContext;

/** The context of the running thread. */
public class ContextUtil {
	public static Object stub;
	private static final ThreadLocal<IContext> CONTEXT = new ThreadLocal<IContext>();

	public static IContext getContext() {
		return CONTEXT.get();
	}

	public static void set(IContext context) {
		CONTEXT.set(context);
	}
}
