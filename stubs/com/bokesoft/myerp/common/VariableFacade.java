// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common;

import com.bokesoft.myerp.common.intf.Factories;
import com.bokesoft.myerp.common.intf.IVarCacheManager;
import com.bokesoft.myerp.common.midproxy.Env;

/** A session's variables, kept by the manager the settings name under intf.IVarCacheManager. */
public class VariableFacade {
	/** The variable, null when no manager is configured or it holds none. */
	public static Object getVariable(Env env, String key) {
		IVarCacheManager m = (IVarCacheManager) Factories.create("intf.IVarCacheManager");
		return m == null ? null : m.getVariable(env, key);
	}
}
