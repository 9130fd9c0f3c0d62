/*
 * An ISQLChecker that performs no checks: each of its five hooks writes the SQL text to standard
 * error and returns normally, so every statement goes through. The connection, paging values and
 * prepared parameters are ignored, so parameter values never appear in the output.
 */
package test.mid;

import com.bokesoft.myerp.common.intf.ISQLChecker;

import java.sql.Connection;

public class TestSQLChecker implements ISQLChecker {

	@Override
	public void checkExecuteUpdate(Connection conn, String sql)
			throws Throwable {
		System.err.println(sql);
	}

	@Override
	public void checkGetResultSQL(Connection conn, String sql)
			throws Throwable {
		System.err.println(sql);
	}

	@Override
	public void checkGetResultSQL(Connection conn, String sql, int startNo,
			int maxCount) throws Throwable {
		System.err.println(sql);
		
	}

	@Override
	public void checkGetPrepareResultSet(Connection conn, String sql,
			Object[] vPara) throws Throwable {
		System.err.println(sql);
		
	}

	@Override
	public void checkExecutePrepareUpdate(Connection conn, String sql,
			Object[] vPara) throws Throwable {
		System.err.println(sql);
		
	}

}
