// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.BillMidLib;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billmeta.BillMetaField;
import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.common.intf.Factories;
import com.bokesoft.myerp.common.intf.IBillDocStore;
import com.bokesoft.myerp.common.intf.IntfType;
import com.bokesoft.myerp.common.rowset.BKRowSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Loads and saves a bill's row sets in the tables its metadata names. */
public class MBillDoc {
	/**
	 * The bill store the settings name under intf.IBillDocStore loads the bill first; unless it answers
	 * INTERCEPT, each table's rows that match its filter are read. A table without a filter reads the
	 * rows of the bills its bill-ID table read, by the column of the bill's ID field (with no such
	 * rows or field: its columns).
	 */
	public static void loadObject(MBillContext context, BillDocument doc) throws Throwable {
		try (IBillDocStore store = (IBillDocStore) Factories.create("intf.IBillDocStore")) {
			if (store != null && store.loadObject(context, doc, null) == IntfType.INTERCEPT)
				return;
		}
		BillMetaLinkedTable meta = doc.getMetaTable();
		int head = meta.getBillIDTableIndex();
		BillMetaField idField = meta.getBillIDField();
		for (int k = 0; k < meta.getTableCount(); k++) {
			int i = k == 0 ? head : k <= head ? k - 1 : k; // the bill-ID table first, then the others in order
			String filter = doc.getTableFilter(i);
			List<Object> ids = new ArrayList<Object>();
			if (filter == null && i != head && idField != null) {
				BKRowSet bills = doc.getRst(head);
				String id = idField.DBColumnName;
				for (bills.bkBeforeFirst(); bills.bkNext();)
					ids.add(bills.bkGetObject(id));
				if (!ids.isEmpty())
					filter = id + " in (" + String.join(", ", Collections.nCopies(ids.size(), "?")) + ")";
			}
			doc.setRst(i, context.getDBM().getPrepareResultSet("select * from " + meta.getDBTable(i) + " where " + (filter == null ? "1=0" : filter), ids.toArray()));
		}
	}

	/** Writes the bill's changes (write) and commits the context's transaction. */
	public static void saveObject(MBillContext context, BillDocument doc) throws Throwable {
		write(context, doc);
		context.setComplete();
	}

	/**
	 * Writes each row set's changes (DBManager.genSQLs) in the context's transaction, which its owner
	 * commits; then the changes are saved.
	 */
	public static void write(MBillContext context, BillDocument doc) throws Throwable {
		BillMetaLinkedTable meta = doc.getMetaTable();
		for (int i = 0; i < meta.getTableCount(); i++) {
			BKRowSet rst = doc.getRst(i);
			if (rst == null)
				continue;
			context.getDBM().genSQLs(rst, meta.getDBTable(i), true, true, true).executePrepare();
			rst.setSaved();
		}
	}
}
