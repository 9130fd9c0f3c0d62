// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.intf;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billmeta.BillMetaData;
import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.db.DBManager;

public interface IContext extends AutoCloseable {
	Env getEnv();

	void setEnv(Env env);

	Object getAttribute(String key);

	void setAttribute(String key, Object value);

	void setParameter(String name, Object value);

	Object evaluate(String exp, String caption) throws Throwable;

	BKRowSet getPrepareResultSet(String sql, Object[] params) throws Throwable;

	BillMetaLinkedTable getMetaTable(String key) throws Throwable;

	BKRowSet executeSQL(String sql) throws Throwable;

	int executePrepareUpdate(String sql, Object[] params) throws Throwable;

	DBManager getDBM();

	int getDBType();

	BillMetaData getBillMetaData();

	/** The web request the context serves, null outside one. */
	Object getRequest();

	/** Writes text to the request's response. */
	void write(String text);

	/** The name of the web context (the app service). */
	String getContextName();

	/** The text in the env's language. */
	String T(String text);

	void setComplete() throws Throwable;

	void setFail() throws Throwable;

	void setBillDoc(BillDocument doc);

	void close();
}
