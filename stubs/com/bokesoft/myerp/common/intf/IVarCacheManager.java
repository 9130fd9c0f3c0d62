// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.intf;

import com.bokesoft.myerp.common.midproxy.Env;

/** The variables of a session (intf.IVarCacheManager), as VariableFacade reads them. */
public interface IVarCacheManager {
	void addVariable(Env env, String key, Object value);

	Object getVariable(Env env, String key);

	Object removeVariable(Env env, String key);

	boolean existsVariable(Env env, String key);
}
