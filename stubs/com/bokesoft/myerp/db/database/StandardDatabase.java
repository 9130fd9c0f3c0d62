// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.db.database;

/** A database by its JDBC driver class, URL, user and password. */
public class StandardDatabase {
	final String driver, url, user, password;

	public StandardDatabase(String driver, String url, String user, String password) {
		this.driver = driver;
		this.url = url;
		this.user = user;
		this.password = password;
	}
}
