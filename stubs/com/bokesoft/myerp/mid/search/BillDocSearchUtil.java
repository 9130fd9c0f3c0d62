// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.search;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.common.SharedBundle;
import com.bokesoft.myerp.common.datatype.VarUtil;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.exception.BKException;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.BillMidLib.MBillDoc;
import com.bokesoft.myerp.mid.BillMidLib.MBillMetaData;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import net.sf.json.JSONObject;

/**
 * The bills' search: an index a DSN, and the search dispatcher the host serves under the name
 * DISPATCH_NAME (methods addindex, removeindex, queryindex, autocomplete).
 */
public class BillDocSearchUtil {
	public static final String DISPATCH_NAME = "yigo.soa.se.SearchSOADispatch";
	/** The field that keeps an indexed bill's document as XML. */
	private static final String BILLDOC = "@__BILLDOC";
	/** The fields of an added bill, by the position of its data. */
	private static final String[] FIELDS = { "encrypt", "encryptExclude", "filters", "metaKey", "caption", "billid", "no",
			"content", "taskID", "fields", "details", "category" };

	public static String getSearchIndexPath(MBillContext context) {
		String dsn = context.getEnv().getDSN() == null ? MAP_C_ENV.getDefaultDSN() : context.getEnv().getDSNWithNoPrefix();
		return SharedBundle.getServerConfigPath() + "index" + File.separator + dsn;
	}

	/** A hit's fields but its content. */
	public static Function<Map<String, String>, JSONObject> getResultCollector() {
		return doc -> {
			JSONObject json = JSONObject.fromObject(doc);
			json.remove("content");
			return json;
		};
	}

	/**
	 * Answers the search dispatcher's methods on the context's index: addindex gives true, removeindex
	 * (metaKey, billID) the number removed, queryindex and autocomplete ({q: ...}) their JSON text. A
	 * bill's addindex (data: its fields by position, see FIELDS) indexes the entries of its fields JSON
	 * as fields of their own and keeps the bill, loaded by its metaKey and filters, as XML under
	 * BILLDOC when the fields give none. With the context's attribute "category" attachment (data:
	 * metaKey, billID, fileType, taskID, file paths), each file is a document of its own.
	 */
	public static Object dispatch(IContext context, String className, String method, Object[] data) {
		Searcher searcher = new Searcher((MBillContext) context, getSearchIndexPath((MBillContext) context));
		searcher.setCollector(getResultCollector());
		switch (method) {
		case "addindex":
			if ("attachment".equals(context.getAttribute("category"))) {
				for (Object path : (List<?>) data[4])
					searcher.add(document(new String[] { "metaKey", "billid", "fileType", "taskID", "filePath", "category" },
							new Object[] { data[0], data[1], data[2], data[3], path, "attachment" }));
				return true;
			}
			Map<String, String> doc = document(FIELDS, data);
			if (doc.containsKey("fields"))
				JSONObject.fromObject(doc.get("fields")).forEach((k, v) -> doc.put((String) k, VarUtil.toString(v)));
			if (!doc.containsKey(BILLDOC) && MBillMetaData.getBillMetaData().MetaTables.Item(doc.get("metaKey")) != null)
				doc.put(BILLDOC, bill((MBillContext) context, doc.get("metaKey"), doc.getOrDefault("filters", "")));
			searcher.add(doc);
			return true;
		case "removeindex":
			return searcher.remove(VarUtil.toString(data[0]), VarUtil.toString(data[1]));
		case "queryindex":
			return searcher.search(JSONObject.fromObject(data[0])).toString();
		case "autocomplete":
			return searcher.complete(JSONObject.fromObject(data[0]).getString("q")).toString();
		default:
			throw new IllegalArgumentException("no search method " + method);
		}
	}

	/** The fields of the names, by position, as far as both go. */
	private static Map<String, String> document(String[] names, Object[] values) {
		Map<String, String> doc = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		for (int i = 0; i < Math.min(values.length, names.length); i++)
			doc.put(names[i], VarUtil.toString(values[i]));
		return doc;
	}

	/** The bill of the metaKey loaded by its tables' filters (joined by ";"), as XML. */
	private static String bill(MBillContext context, String metaKey, String filters) {
		try {
			BillDocument bill = new BillDocument(context.getEnv(), MBillMetaData.getMetaTable(metaKey));
			String[] f = filters.split(";", -1);
			for (int i = 0; i < Math.min(f.length, bill.getMetaTable().getTableCount()); i++)
				bill.setTableFilter(i, f[i].isBlank() ? null : f[i]);
			MBillDoc.loadObject(context, bill);
			return bill.saveToStr();
		} catch (Throwable e) {
			throw BKException.dealEx(e);
		}
	}
}
