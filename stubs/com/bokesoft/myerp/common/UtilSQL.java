// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public class UtilSQL {
	/** The time as a SQL literal; every database here takes the same form. */
	public static String DateTime2SQLstr(int dbType, Timestamp time) {
		return "'" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time) + "'";
	}
}
