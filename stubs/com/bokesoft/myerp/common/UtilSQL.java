// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common;

import java.sql.Timestamp;

public class UtilSQL {
	/** The time as a SQL literal; every database here takes the same form. */
	public static String DateTime2SQLstr(int dbType, Timestamp time) {
		return "'" + DateUtil.format(time, "yyyy-MM-dd HH:mm:ss") + "'";
	}
}
