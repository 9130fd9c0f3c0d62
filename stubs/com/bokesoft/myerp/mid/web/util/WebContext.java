// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.web.util;

import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

/** The web tier's per-thread request context. */
public class WebContext {
	private static final ThreadLocal<IContext> CONTEXT = new ThreadLocal<IContext>();
	private static final ThreadLocal<IContext> LOCAL_CONTEXT = new ThreadLocal<IContext>();

	public static void init() {
	}

	public static IContext getRequestContext(Env env) {
		return new MBillContext(env);
	}

	public static void setContext(IContext context) {
		CONTEXT.set(context);
	}

	public static IContext getContext() {
		return CONTEXT.get();
	}

	public static void setLocalContext(IContext context) {
		LOCAL_CONTEXT.set(context);
	}

	public static IContext getLocalContext() {
		return LOCAL_CONTEXT.get();
	}

	/** A guest has no operator: its env only takes the DSN session. */
	public static void initGuestEnv(IContext context, String dsnSessionID) {
		context.getEnv().setDSNSessionID(dsnSessionID);
	}
}
