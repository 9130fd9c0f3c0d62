// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.midproxy;

import com.bokesoft.myerp.common.SharedBundle;
import com.bokesoft.myerp.common.intf.Factories;
import com.bokesoft.myerp.common.intf.ILoginCenter;

import java.util.Arrays;

public class MAP_C_ENV {
	/** The first of the DSNs server.dsn.name whose flag in server.dsn.default (by position) is y or 1. */
	public static String getDefaultDSN() {
		String[] names = list("server.dsn.name"), flags = list("server.dsn.default");
		for (int i = 0; i < names.length && i < flags.length; i++)
			if ("y".equalsIgnoreCase(flags[i]) || "1".equals(flags[i]))
				return names[i];
		return null;
	}

	/** The DSN's database type: its entry (by position) in server.dsn.dbtype, 0 when there is none. */
	public static int getDBTypeByDSN(String dsn) {
		String[] names = list("server.dsn.name"), types = list("server.dsn.dbtype");
		int i = Arrays.asList(names).indexOf(dsn);
		return i >= 0 && i < types.length ? Integer.parseInt(types[i]) : 0;
	}

	private static String[] list(String key) {
		return SharedBundle.getProperties(key, "").split("\\s*,\\s*");
	}

	public static Env createEnv(String dsn) {
		Env env = new Env();
		env.setDSN(dsn);
		return env;
	}

	/** An env on the DSN; its database type comes from the settings. */
	public static Env createEnv(String dsn, int dbType) {
		return createEnv(dsn);
	}

	/** The login centre the settings name under intf.ILoginCenter, null when none is. */
	public static ILoginCenter getLoginCenter() {
		return (ILoginCenter) Factories.create("intf.ILoginCenter");
	}

	/** The id of a session on the DSN: "client|DSN|session" (a guest's session is 0). */
	public static String createDSNSessionID(String clientID, String dsn, int sessionID) {
		return clientID + "|" + dsn + "|" + sessionID;
	}
}
