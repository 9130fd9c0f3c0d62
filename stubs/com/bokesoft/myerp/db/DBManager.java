// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.db;

import com.bokesoft.myerp.common.SharedBundle;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.common.rowset.BKRowSet;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** One JDBC connection per context, on the settings server.db.&lt;DSN&gt;.*: committed by setComplete. */
public class DBManager implements AutoCloseable {
	private final Env env;
	private Connection conn;

	public DBManager(Env env) {
		this.env = env;
	}

	public Connection getConnection() throws SQLException {
		if (conn == null) {
			String dsn = env == null || env.getDSN() == null ? MAP_C_ENV.getDefaultDSN() : env.getDSNWithNoPrefix();
			String prefix = "server.db." + dsn + ".";
			conn = DriverManager.getConnection(SharedBundle.getProperties(prefix + "url"),
					SharedBundle.getProperties(prefix + "user", ""), SharedBundle.getProperties(prefix + "pass", ""));
			conn.setAutoCommit(false);
		}
		return conn;
	}

	public BKRowSet getResultSet(String sql) throws SQLException {
		return getPrepareResultSet(sql, null);
	}

	public BKRowSet getPrepareResultSet(String sql, Object[] params) throws SQLException {
		try (PreparedStatement ps = prepare(sql, params); ResultSet rs = ps.executeQuery()) {
			BKRowSet rst = new BKRowSet();
			rst.populate(rs);
			return rst;
		}
	}

	public int executeUpdate(String sql) throws SQLException {
		return executePrepareUpdate(sql, null);
	}

	public int executePrepareUpdate(String sql, Object[] params) throws SQLException {
		try (PreparedStatement ps = prepare(sql, params)) {
			return ps.executeUpdate();
		}
	}

	private PreparedStatement prepare(String sql, Object[] params) throws SQLException {
		PreparedStatement ps = getConnection().prepareStatement(sql);
		for (int i = 0; params != null && i < params.length; i++)
			ps.setObject(i + 1, params[i]);
		return ps;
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
