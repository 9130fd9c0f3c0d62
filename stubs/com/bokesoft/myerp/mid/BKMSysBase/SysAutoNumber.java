// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.BKMSysBase;

import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.db.DBManager;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

/** Increasing numbers a key, kept in the table SYS_AUTONUMBER and committed at once. */
public class SysAutoNumber {
	public static int requestID(MBillContext context, String key, int count) throws Throwable {
		return requestID(context.getEnv(), key, count);
	}

	/** Reserves count numbers and gives the first. */
	public static synchronized int requestID(Env env, String key, int count) throws Throwable {
		try (DBManager dbm = new DBManager(env)) {
			Object[] params = { count, key };
			if (dbm.executePrepareUpdate("update SYS_AUTONUMBER set ID_VALUE = ID_VALUE + ? where ID_KEY = ?", params) == 0)
				dbm.executePrepareUpdate("insert into SYS_AUTONUMBER (ID_VALUE, ID_KEY) values (?, ?)", params);
			BKRowSet rst = dbm.getPrepareResultSet("select ID_VALUE from SYS_AUTONUMBER where ID_KEY = ?", new Object[] { key });
			rst.bkFirst();
			int last = rst.bkGetInt(1);
			dbm.setComplete();
			return last - count + 1;
		}
	}
}
