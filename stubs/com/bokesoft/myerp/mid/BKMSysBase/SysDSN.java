// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.BKMSysBase;

import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;

public class SysDSN {
	public static Env createEnv(String dsn) {
		return MAP_C_ENV.createEnv(dsn);
	}
}
