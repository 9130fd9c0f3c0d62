// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.BKMSysBase;

import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

/** The corporation's system properties by module: rows of SYS_PROPERTY. */
public class utilProperties {
	/** The property's value for the context's corporation, null when it is not set. */
	public static Object Property(MBillContext context, String name, String module) throws Throwable {
		BKRowSet rst = context.getDBM().getPrepareResultSet("select VAL from SYS_PROPERTY where CORPID=? and MODULE=? and NAME=?",
				new Object[] { context.getEnv().getCorpID(), module, name });
		return rst.bkFirst() ? rst.bkGetObject(1) : null;
	}
}
