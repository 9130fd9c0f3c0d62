// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.BKMItemDBProcess;

import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

/** Dictionary items read from the database. */
public class CForItemService {
	/** The rows of the SQL. */
	public static BKRowSet LoadItemData(MBillContext context, String key, String sql, int type, int flag) throws Throwable {
		return context.getDBM().getResultSet(sql);
	}
}
