// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.BillMidLib;

public class ItemUtil {
	/** The SQL with the env's data rights applied: this stand-in keeps no data rights, so it is unchanged. */
	public static String convertDBRightsSQL(MBillContext context, String sql) {
		return sql;
	}
}
