// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.web.util;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billmeta.BillDocumentArray;
import com.bokesoft.myerp.common.rowset.RowSet2XML;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.util.JSONUtils;

/** Documents back from Java2Json's JSON, on the context's metadata and env. */
public class Json2Java {
	public BillDocumentArray json2DocArray(String text, MBillContext context) throws Throwable {
		BillDocumentArray docs = new BillDocumentArray(context.getEnv());
		JSONArray array = JSONObject.fromObject(text).getJSONArray("docs");
		for (int d = 0; d < array.size(); d++) {
			JSONObject json = array.getJSONObject(d);
			BillDocument doc = new BillDocument(context.getEnv(), context.getMetaTable(json.getString("key")));
			JSONArray tables = json.getJSONArray("tables");
			for (int i = 0; i < tables.size(); i++)
				if (!JSONUtils.isNull(tables.get(i)))
					doc.setRst(i, new RowSet2XML().XML2BKRowSet(tables.getString(i)));
			docs.setDocument(d, doc);
		}
		return docs;
	}
}
