// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.db;

import com.bokesoft.myerp.common.midproxy.Env;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** Statements on a connection the caller holds. */
public class DBUtil {
	/** A new connection to the env's DSN, auto-commit off. */
	public static Connection getConnection(Env env) throws SQLException {
		return new DBManager(env).getConnection();
	}

	public static int executeUpdate(String sql, Connection c) throws SQLException {
		return executePrepareUpdate(sql, null, c);
	}

	public static int executePrepareUpdate(String sql, Object[] params, Connection c) throws SQLException {
		try (PreparedStatement ps = prepare(c, sql, params)) {
			return ps.executeUpdate();
		}
	}

	public static ResultSet getResultSet(Connection c, String sql) throws SQLException {
		return prepare(c, sql, null).executeQuery();
	}

	/** The rows from the 1-based startNo, at most maxCount of them. */
	public static ResultSet getResultSet(Connection c, String sql, int startNo, int maxCount) throws SQLException {
		return getPrepareResultSet(c, "select * from (" + sql + ") T limit ? offset ?", new Object[] { maxCount, startNo - 1 });
	}

	public static ResultSet getPrepareResultSet(Connection c, String sql, Object[] params) throws SQLException {
		return prepare(c, sql, params).executeQuery();
	}

	static PreparedStatement prepare(Connection c, String sql, Object[] params) throws SQLException {
		PreparedStatement ps = c.prepareStatement(sql);
		for (int i = 0; params != null && i < params.length; i++)
			ps.setObject(i + 1, params[i]);
		return ps;
	}
}
