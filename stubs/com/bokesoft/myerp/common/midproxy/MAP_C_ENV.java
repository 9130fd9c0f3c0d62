// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.midproxy;

import com.bokesoft.myerp.common.SharedBundle;

import java.util.UUID;

public class MAP_C_ENV {
	public static String getDefaultDSN() {
		return SharedBundle.getProperties("server.dsn.default");
	}

	public static Env createEnv(String dsn) {
		Env env = new Env();
		env.setDSN(dsn);
		return env;
	}

	/** A new session id for a login to the DSN. */
	public static String createDSNSessionID(String sessionID, String dsn, int corpID) {
		return UUID.randomUUID().toString();
	}
}
