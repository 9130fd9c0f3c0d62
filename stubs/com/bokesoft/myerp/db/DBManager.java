// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.db;

import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.common.SharedBundle;
import com.bokesoft.myerp.common.StringUtil;
import com.bokesoft.myerp.common.intf.Factories;
import com.bokesoft.myerp.common.intf.ISQLChecker;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.common.rowset.BKRowSet;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.RowSetMetaData;

/** One JDBC connection per context, on the settings server.db.&lt;DSN&gt;.*: committed by setComplete. */
public class DBManager implements AutoCloseable {
	/** The checker the settings name under server.db.sqlchecker: it sees each statement before it runs. */
	private static final ISQLChecker CHECKER = (ISQLChecker) Factories.create("server.db.sqlchecker");
	private final Env env;
	private Connection conn;

	public DBManager(Env env) {
		this.env = env;
	}

	public Connection getConnection() throws SQLException {
		if (conn == null) {
			conn = connect(getDSN());
			conn.setAutoCommit(false);
		}
		return conn;
	}

	/** A new connection to the DSN, on the settings server.db.&lt;dsn&gt;.url, .user and .pass. */
	public static Connection connect(String dsn) throws SQLException {
		String prefix = "server.db." + dsn + ".";
		return DriverManager.getConnection(SharedBundle.getProperties(prefix + "url"),
				SharedBundle.getProperties(prefix + "user", ""), SharedBundle.getProperties(prefix + "pass", ""));
	}

	/** The DSN the connection goes to: the env's, else the default. */
	public String getDSN() {
		return env == null || StringUtil.isBlankOrNull(env.getDSN()) ? MAP_C_ENV.getDefaultDSN() : env.getDSNWithNoPrefix();
	}

	/** The database's current time, in the form Timestamp.valueOf reads. */
	public String DBCurrentTimeStamp() throws SQLException {
		BKRowSet rst = query("select LOCALTIMESTAMP", null);
		rst.bkFirst();
		return rst.bkGetObject(1).toString();
	}

	/** The text with its quotes doubled, as it stands inside a SQL string. */
	public String SQLFormatStringValue(String s) {
		return s.replace("'", "''");
	}

	public boolean isExistTable(String table) throws SQLException {
		try (ResultSet rs = getConnection().getMetaData().getTables(null, null, table.toUpperCase(), null)) {
			return rs.next();
		}
	}

	/**
	 * The statements that end the logins idle more than overTime minutes: delete their module
	 * logins, delete them from S_LOGIN, and select their session ids.
	 */
	public String[] getClearDeadSession(int overTime) {
		String dead = "select SESSIONID from S_LOGIN where LASTACTIVETIME < DATEADD(MINUTE, -" + overTime + ", LOCALTIMESTAMP)";
		return new String[] { "delete from S_ModuleLogin where SESSIONID in (" + dead + ")", "delete from S_LOGIN where SESSIONID in (" + dead + ")", dead };
	}

	public BKRowSet getResultSet(String sql) throws SQLException {
		check(c -> c.checkGetResultSQL(getConnection(), sql));
		return query(sql, null);
	}

	public BKRowSet getPrepareResultSet(String sql, Object[] params) throws SQLException {
		check(c -> c.checkGetPrepareResultSet(getConnection(), sql, params));
		return query(sql, params);
	}

	private BKRowSet query(String sql, Object[] params) throws SQLException {
		try (PreparedStatement ps = DBUtil.prepare(getConnection(), sql, params); ResultSet rs = ps.executeQuery()) {
			BKRowSet rst = new BKRowSet();
			rst.populate(rs);
			return rst;
		}
	}

	public int executeUpdate(String sql) throws SQLException {
		check(c -> c.checkExecuteUpdate(getConnection(), sql));
		return DBUtil.executeUpdate(sql, getConnection());
	}

	public int executePrepareUpdate(String sql, Object[] params) throws SQLException {
		check(c -> c.checkExecutePrepareUpdate(getConnection(), sql, params));
		return DBUtil.executePrepareUpdate(sql, params, getConnection());
	}

	private interface Check {
		void run(ISQLChecker checker) throws Throwable;
	}

	private static void check(Check check) throws SQLException {
		try {
			if (CHECKER != null)
				check.run(CHECKER);
		} catch (SQLException e) {
			throw e;
		} catch (Throwable e) {
			throw new SQLException(e);
		}
	}

	/**
	 * The statements that write the row set's changes (BKRowSet.getChanges) to the table: inserted rows,
	 * updated and deleted ones by their first column's original value. The three flags of the host's
	 * form are not used.
	 */
	public DBCommands genSQLs(BKRowSet changed, String table, boolean flag1, boolean flag2, boolean flag3) throws SQLException {
		DBCommands cmds = new DBCommands(this);
		BKRowSet rst = changed.getChanges();
		RowSetMetaData md = rst.getMetaData();
		int n = md.getColumnCount();
		rst.bkSetShowDeleted(true);
		rst.bkBeforeFirst();
		while (rst.bkNext()) {
			List<Object> params = new ArrayList<Object>();
			StringBuilder sql = new StringBuilder();
			if (rst.rowDeleted()) {
				if (rst.rowInserted())
					continue;
				sql.append("delete from ").append(table);
			} else if (rst.rowInserted()) {
				StringBuilder values = new StringBuilder();
				sql.append("insert into ").append(table).append(" (");
				for (int c = 1; c <= n; c++) {
					sql.append(c > 1 ? ", " : "").append(md.getColumnName(c));
					values.append(c > 1 ? ", ?" : "?");
					params.add(rst.bkGetObject(c));
				}
				cmds.add(sql.append(") values (").append(values).append(")").toString(), params.toArray());
				continue;
			} else if (rst.rowUpdated()) {
				sql.append("update ").append(table).append(" set ");
				for (int c = 1; c <= n; c++) {
					sql.append(c > 1 ? ", " : "").append(md.getColumnName(c)).append(" = ?");
					params.add(rst.bkGetObject(c));
				}
			} else {
				continue;
			}
			sql.append(" where ").append(md.getColumnName(1)).append(" = ?");
			params.add(rst.bkGetOriginalValue(1));
			cmds.add(sql.toString(), params.toArray());
		}
		return cmds;
	}

	/** The statements that keep the table's derived data (tree bounds and the like) in step; the stand-in's tables have none. */
	public void genOtherSQLs(BKRowSet rst, BillMetaLinkedTable.PropItem table) {
	}

	/** Runs the query, so a missing table or column it names raises its error; the host's repair of tables is not done here. */
	public void tableErrHandle(String sql) throws SQLException {
		getResultSet(sql);
	}

	public void setComplete() throws SQLException {
		if (conn != null)
			conn.commit();
	}

	public void setFail() throws SQLException {
		if (conn != null)
			conn.rollback();
	}

	/** Rolls back what was not committed and closes the connection. */
	@Override
	public void close() throws SQLException {
		if (conn != null) {
			try {
				conn.rollback();
			} finally {
				conn.close();
				conn = null;
			}
		}
	}
}
