// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.BillMidLib;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.common.intf.Factories;
import com.bokesoft.myerp.common.intf.IBillDocStore;
import com.bokesoft.myerp.common.intf.IntfType;
import com.bokesoft.myerp.common.rowset.BKRowSet;

/** Loads and saves a bill's row sets in the tables its metadata names. */
public class MBillDoc {
	/**
	 * The bill store the settings name under intf.IBillDocStore loads the bill first; unless it answers
	 * INTERCEPT, each table's rows that match its filter are read (a table without a filter: its columns).
	 */
	public static void loadObject(MBillContext context, BillDocument doc) throws Throwable {
		try (IBillDocStore store = (IBillDocStore) Factories.create("intf.IBillDocStore")) {
			if (store != null && store.loadObject(context, doc, null) == IntfType.INTERCEPT)
				return;
		}
		BillMetaLinkedTable meta = doc.getMetaTable();
		for (int i = 0; i < meta.getTableCount(); i++) {
			String filter = doc.getTableFilter(i);
			doc.setRst(i, context.getDBM().getResultSet("select * from " + meta.getDBTable(i) + " where " + (filter == null ? "1=0" : filter)));
		}
	}

	/** Writes each row set's pending changes (DBManager.genSQLs), then the changes are accepted. */
	public static void saveObject(MBillContext context, BillDocument doc) throws Throwable {
		BillMetaLinkedTable meta = doc.getMetaTable();
		for (int i = 0; i < meta.getTableCount(); i++) {
			BKRowSet rst = doc.getRst(i);
			if (rst == null)
				continue;
			context.getDBM().genSQLs(rst, meta.getDBTable(i), true, true, true).executePrepare();
			rst.bkUpdateBatch();
		}
	}
}
