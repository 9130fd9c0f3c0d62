// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.db.database;

import com.mysql.cj.jdbc.MysqlXADataSource;

import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * A MySQL (or MariaDB) database's XA data source through its named driver. The driver keeps each
 * global transaction on one physical connection, so that another connection can join its branch
 * (XA START ... JOIN, which the server itself does not support).
 */
public class DatabaseWrapper {
	private final StandardDatabase db;

	public DatabaseWrapper(StandardDatabase db) {
		this.db = db;
	}

	public DataSource getDataSource() throws ClassNotFoundException, SQLException {
		Class.forName(db.driver);
		MysqlXADataSource ds = new MysqlXADataSource();
		ds.setUrl(db.url);
		ds.setUser(db.user);
		ds.setPassword(db.password);
		ds.setPinGlobalTxToPhysicalConnection(true);
		return ds;
	}
}
