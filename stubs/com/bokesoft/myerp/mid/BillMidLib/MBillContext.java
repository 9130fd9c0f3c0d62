// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.BillMidLib;

import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.db.DBManager;
import com.bokesoft.myerp.exception.BKException;

import java.util.HashMap;
import java.util.Map;

/** The middle tier's context: an Env, attributes and the database connection of its DSN. */
public class MBillContext implements IContext {
	private Env env;
	private DBManager dbm;
	private final Map<String, Object> attributes = new HashMap<String, Object>();

	public MBillContext(Env env) {
		this.env = env;
	}

	public DBManager getDBM() {
		if (dbm == null)
			dbm = new DBManager(env);
		return dbm;
	}

	public Env getEnv() {
		return env;
	}

	public void setEnv(Env env) {
		this.env = env;
	}

	public Object getAttribute(String key) {
		return attributes.get(key);
	}

	public void setAttribute(String key, Object value) {
		attributes.put(key, value);
	}

	public BKRowSet getPrepareResultSet(String sql, Object[] params) throws Throwable {
		return getDBM().getPrepareResultSet(sql, params);
	}

	public BillMetaLinkedTable getMetaTable(String key) throws Throwable {
		return MBillMetaData.getMetaTable(key);
	}

	public void setComplete() throws Throwable {
		getDBM().setComplete();
	}

	public void setFail() throws Throwable {
		getDBM().setFail();
	}

	public void close() {
		try {
			if (dbm != null)
				dbm.close();
		} catch (Throwable e) {
			throw BKException.dealEx(e);
		}
	}
}
