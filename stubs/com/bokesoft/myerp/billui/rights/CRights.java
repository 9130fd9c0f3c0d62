// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billui.rights;

import com.bokesoft.myerp.billmeta.right.MetaRight;
import com.bokesoft.myerp.common.midproxy.Env;

public class CRights {
	/** The rights of the env's roles: this stand-in grants no rights of its own, an empty MetaRight. */
	public static MetaRight getMetaRight(Env env, boolean mergeRoleRights) {
		return new MetaRight();
	}
}
