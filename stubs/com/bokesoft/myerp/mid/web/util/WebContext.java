// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.web.util;

import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.core.App;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

/** The web tier's per-thread context. */
public class WebContext {
	private static final ThreadLocal<IContext> LOCAL_CONTEXT = new ThreadLocal<IContext>();

	public static void init() {
	}

	/** A context for the request's env; an env without a DSN takes the default one. */
	public static IContext getRequestContext(Env env) {
		if (env.getDSN() == null)
			env.setDSN(MAP_C_ENV.getDefaultDSN());
		return new MBillContext(env);
	}

	/** The request's context: nothing here reads it back (the local context is the one read). */
	public static void setContext(IContext context) {
	}

	public static void setLocalContext(IContext context) {
		LOCAL_CONTEXT.set(context);
	}

	public static IContext getLocalContext() {
		return LOCAL_CONTEXT.get();
	}

	/** A guest on the DSN, as initGuestEnv(context, dsnSessionID). */
	public static void initGuestEnv(IContext context, String dsnSessionID, String dsn) {
		context.getEnv().setDSN(dsn);
		initGuestEnv(context, dsnSessionID);
	}

	/** Clears what the web tier keeps for the client's session: it keeps nothing here. */
	public static void dealClearSession(IContext context, Env env, String clientID) {
	}

	/** A guest has no operator: its env only takes the DSN session, and is the application's env. */
	public static void initGuestEnv(IContext context, String dsnSessionID) {
		context.getEnv().setDSNSessionID(dsnSessionID);
		App.setGlobalEnv(context.getEnv());
	}
}
