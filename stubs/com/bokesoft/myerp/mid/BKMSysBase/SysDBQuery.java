// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.BKMSysBase;

import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

import java.sql.Timestamp;

/** Queries of the database's own values. */
public class SysDBQuery {
	/** The database's current time. */
	public static Timestamp DBSqlCurrentTime(MBillContext context) throws Throwable {
		return Timestamp.valueOf(context.getDBM().DBCurrentTimeStamp());
	}

	public static Object DBCurrentTime(MBillContext context) throws Throwable {
		return DBSqlCurrentTime(context);
	}
}
