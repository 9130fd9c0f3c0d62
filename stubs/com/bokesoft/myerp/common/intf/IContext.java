// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.intf;

import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.rowset.BKRowSet;

public interface IContext extends AutoCloseable {
	Env getEnv();

	void setEnv(Env env);

	Object getAttribute(String key);

	void setAttribute(String key, Object value);

	BKRowSet getPrepareResultSet(String sql, Object[] params) throws Throwable;

	BillMetaLinkedTable getMetaTable(String key) throws Throwable;

	void setComplete() throws Throwable;

	void close();
}
