// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.BillMidLib;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.common.rowset.BKRowSet;

import java.util.ArrayList;
import java.util.List;

import javax.sql.RowSetMetaData;

/** Loads and saves a bill's row sets in the tables its metadata names. */
public class MBillDoc {
	/** Each table's rows that match its filter; a table without a filter gets its columns only. */
	public static void loadObject(MBillContext context, BillDocument doc) throws Throwable {
		BillMetaLinkedTable meta = doc.getMetaTable();
		for (int i = 0; i < meta.getTableCount(); i++) {
			String filter = doc.getTableFilter(i);
			doc.setRst(i, context.getDBM().getResultSet("select * from " + meta.getDBTable(i) + " where " + (filter == null ? "1=0" : filter)));
		}
	}

	/**
	 * Writes each row set's pending changes: inserted rows, updated and deleted ones by their
	 * first column's original value; then the changes are accepted.
	 */
	public static void saveObject(MBillContext context, BillDocument doc) throws Throwable {
		BillMetaLinkedTable meta = doc.getMetaTable();
		for (int i = 0; i < meta.getTableCount(); i++) {
			BKRowSet rst = doc.getRst(i);
			if (rst == null)
				continue;
			String table = meta.getDBTable(i);
			RowSetMetaData md = rst.getMetaData();
			int n = md.getColumnCount();
			boolean showDeleted = rst.getShowDeleted();
			rst.bkSetShowDeleted(true);
			rst.bkBeforeFirst();
			while (rst.bkNext()) {
				List<Object> params = new ArrayList<Object>();
				StringBuilder sql = new StringBuilder();
				if (rst.rowDeleted()) {
					if (rst.rowInserted())
						continue;
					sql.append("delete from ").append(table);
				} else if (rst.rowInserted()) {
					StringBuilder values = new StringBuilder();
					sql.append("insert into ").append(table).append(" (");
					for (int c = 1; c <= n; c++) {
						sql.append(c > 1 ? ", " : "").append(md.getColumnName(c));
						values.append(c > 1 ? ", ?" : "?");
						params.add(rst.bkGetObject(c));
					}
					context.getDBM().executePrepareUpdate(sql.append(") values (").append(values).append(")").toString(), params.toArray());
					continue;
				} else if (rst.rowUpdated()) {
					sql.append("update ").append(table).append(" set ");
					for (int c = 1; c <= n; c++) {
						sql.append(c > 1 ? ", " : "").append(md.getColumnName(c)).append(" = ?");
						params.add(rst.bkGetObject(c));
					}
				} else {
					continue;
				}
				sql.append(" where ").append(md.getColumnName(1)).append(" = ?");
				params.add(rst.bkGetOriginalValue(1));
				context.getDBM().executePrepareUpdate(sql.toString(), params.toArray());
			}
			rst.bkSetShowDeleted(showDeleted);
			rst.bkUpdateBatch();
		}
	}
}
