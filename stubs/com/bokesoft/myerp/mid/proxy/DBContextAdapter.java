// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.proxy;

import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

/** A bare context on an Env: its database connection and nothing of a request. */
public class DBContextAdapter extends MBillContext {
	public DBContextAdapter(Env env) {
		super(env);
	}
}
