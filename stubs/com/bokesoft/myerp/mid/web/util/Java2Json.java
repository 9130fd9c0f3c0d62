// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.web.util;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billmeta.BillDocumentArray;
import com.bokesoft.myerp.billmeta.BillMetaField;
import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.common.rowset.RowSet2XML;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONNull;
import net.sf.json.JSONObject;

/** Metadata, rows and documents as JSON for the web client; Json2Java reads the documents back. */
public class Java2Json {
	/** {key, caption, tables: [{table, head, fields: [{key, column, caption, type}]}]}. */
	public static JSONObject metaTable2Json(BillMetaLinkedTable meta) {
		JSONArray tables = new JSONArray();
		for (int i = 0; i < meta.getTableCount(); i++) {
			JSONArray fields = new JSONArray();
			for (BillMetaField f : meta.MetaFields)
				if (f.getTableIndex() == i)
					fields.add(new JSONObject().element("key", f.Key).element("column", f.DBColumnName).element("caption", f.Caption)
							.element("type", f.FieldType == null ? "" : f.FieldType.name()));
			tables.add(new JSONObject().element("table", meta.getDBTable(i)).element("head", meta.isHead(i)).element("fields", fields));
		}
		return new JSONObject().element("key", meta.Key).element("caption", meta.Caption).element("tables", tables);
	}

	/** The rows, each a map of its columns' names to their values. */
	public static List<Map<String, Object>> rstData2List(IContext context, BillMetaLinkedTable meta, BKRowSet rst, int tableIndex)
			throws Throwable {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		String[] columns = rst.getAllColumnName().split(";");
		rst.bkBeforeFirst();
		while (rst.bkNext()) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			for (int c = 0; c < columns.length; c++)
				row.put(columns[c], rst.bkGetObject(c + 1));
			rows.add(row);
		}
		return rows;
	}

	/** {key, rows: [{column: value}]}, values as text. */
	public JSONObject rst2Json(IContext context, BKRowSet rst, BillMetaLinkedTable meta, int tableIndex) throws Throwable {
		JSONArray rows = new JSONArray();
		for (Map<String, Object> row : rstData2List(context, meta, rst, tableIndex)) {
			JSONObject json = new JSONObject();
			row.forEach((k, v) -> json.put(k, v == null ? JSONNull.getInstance() : v.toString()));
			rows.add(json);
		}
		return new JSONObject().element("key", meta.Key).element("rows", rows);
	}

	/** {docs: [{key, tables: [each row set as RowSet2XML's text, or null]}]}. */
	public JSONObject docArray2Json(MBillContext context, BillDocumentArray docs) {
		JSONArray array = new JSONArray();
		for (int d = 0; d < docs.getDocumentCount(); d++) {
			BillDocument doc = docs.getDocument(d);
			JSONArray tables = new JSONArray();
			for (int i = 0; i < doc.getMetaTable().getTableCount(); i++)
				tables.add(doc.getRst(i) == null ? JSONNull.getInstance() : new RowSet2XML().BKRowSet2XML(doc.getRst(i)));
			array.add(new JSONObject().element("key", doc.getMetaTable().Key).element("tables", tables));
		}
		return new JSONObject().element("docs", array);
	}
}
