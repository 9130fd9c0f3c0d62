// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.datatype;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

/** Dates as day numbers: whole local-calendar days since 1970-01-01. */
public class VariantConvertor {
	public static int toInt(Date d) {
		return (int) d.toInstant().atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
	}

	public static boolean toBoolean(Object o) {
		return VarUtil.toBool(o);
	}

	/** Local midnight of the day number. */
	public static Date toDate(int day) {
		return Date.from(LocalDate.ofEpochDay(day).atStartOfDay(ZoneId.systemDefault()).toInstant());
	}
}
