// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.db;

import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.db.DBManager;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

public class DBManagerFactory {
	/** The context's own DBManager: one connection and transaction a context. */
	public static DBManager getDBManager(IContext context) {
		return ((MBillContext) context).getDBM();
	}
}
