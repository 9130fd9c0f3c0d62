// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.core;

import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.db.DBManager;

/** The client's calls of the middle tier's system services, each on a connection of its own. */
public class BKMSysBase {
	/** Runs the statements in one transaction and gives the rows they changed; the two flags are not used here. */
	public static Object SysDBQuery_DBBatchQuery(String[] sqls, boolean flag1, boolean flag2, Env env) throws Throwable {
		try (DBManager dbm = new DBManager(env)) {
			int n = 0;
			for (String sql : sqls)
				n += dbm.executeUpdate(sql);
			dbm.setComplete();
			return n;
		}
	}

	/** The rows of the query; the flags and the number are not used here. */
	public static BKRowSet SysDBQuery_DBQuery(String sql, boolean flag1, boolean flag2, int n, Env env) throws Throwable {
		try (DBManager dbm = new DBManager(env)) {
			return dbm.getResultSet(sql);
		}
	}

	/** The codes of the DSN dictionary; the owner is not used here. */
	public static BKRowSet SysDSN_RetrieveDSNList(Object owner, Env env) throws Throwable {
		try (DBManager dbm = new DBManager(env)) {
			return dbm.getResultSet("select CODE from DSN");
		}
	}
}
