// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.intf;

import java.sql.Connection;

/** Sees each SQL statement before it runs; throwing stops it. */
public interface ISQLChecker {
	void checkExecuteUpdate(Connection conn, String sql) throws Throwable;

	void checkGetResultSQL(Connection conn, String sql) throws Throwable;

	void checkGetResultSQL(Connection conn, String sql, int startNo, int maxCount) throws Throwable;

	void checkGetPrepareResultSet(Connection conn, String sql, Object[] paras) throws Throwable;

	void checkExecutePrepareUpdate(Connection conn, String sql, Object[] paras) throws Throwable;
}
