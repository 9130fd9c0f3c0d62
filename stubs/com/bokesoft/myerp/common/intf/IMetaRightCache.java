// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.intf;

import com.bokesoft.myerp.billmeta.right.MetaRight;
import com.bokesoft.myerp.common.midproxy.Env;

/** A cache of the rights of an env's roles. */
public interface IMetaRightCache {
	MetaRight getMetaRight(Env env, boolean mergeRoleRights);
}
