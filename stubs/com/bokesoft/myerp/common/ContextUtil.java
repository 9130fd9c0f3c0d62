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

	/** Whether the context's request is the login itself: no request of this stand-in is. */
	public static boolean isDoLogin(IContext context) {
		return false;
	}

	public static String getDSNSessionID(IContext context) {
		return context.getEnv().getDSNSessionID();
	}

	public static void set(IContext context) {
		CONTEXT.set(context);
	}
}
