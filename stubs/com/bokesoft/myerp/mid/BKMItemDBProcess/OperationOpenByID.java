// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.BKMItemDBProcess;

import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.common.RefParameter;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

public class OperationOpenByID {
	/** The item's row of each of its tables, by ID. */
	public static void A(MBillContext context, String itemKey, int id, RefParameter<BKRowSet[]> rsts) throws Throwable {
		BillMetaLinkedTable meta = context.getMetaTable(itemKey);
		rsts.refValue = new BKRowSet[meta.getTableCount()];
		for (int i = 0; i < rsts.refValue.length; i++)
			rsts.refValue[i] = context.getDBM().getPrepareResultSet("select * from " + meta.getDBTable(i) + " where ID=?", new Object[] { id });
	}
}
