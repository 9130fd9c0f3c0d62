// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.proxy;

import com.bokesoft.myerp.common.io.CloseUtil;

import java.sql.Connection;

public class Clear {
	public static void closeConnection(Connection connection) {
		CloseUtil.close(connection);
	}
}
