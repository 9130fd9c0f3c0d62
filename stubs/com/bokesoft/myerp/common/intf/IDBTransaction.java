// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.intf;

import com.bokesoft.myerp.common.midproxy.Env;

import java.sql.Connection;

/** A database transaction of the host: its env and the connection it holds, if any. */
public interface IDBTransaction {
	Connection getConnection(boolean create);

	void setConnection(Connection connection);

	Env getEnv();
}
