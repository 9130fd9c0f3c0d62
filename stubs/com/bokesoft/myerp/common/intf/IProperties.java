// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.intf;

import com.bokesoft.myerp.common.midproxy.Env;

import java.util.Properties;

/** Settings from somewhere beside the bundle. */
public interface IProperties {
	String getPropertyByDSN(String key, String dsn) throws Throwable;

	String getProperties(Env env, String key) throws Throwable;

	Properties getCloudProperties(Env env, String dsn) throws Throwable;
}
