// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.search;

import com.bokesoft.myerp.common.SharedBundle;
import com.bokesoft.myerp.common.datatype.VarUtil;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

import java.io.File;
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
	 * Answers the search dispatcher's methods on the context's index: addindex (data: the bill's
	 * fields by position, see FIELDS) gives true, removeindex (metaKey, billID) the number removed,
	 * queryindex and autocomplete ({q: ...}) their JSON text.
	 */
	public static Object dispatch(IContext context, String className, String method, Object[] data) {
		Searcher searcher = new Searcher((MBillContext) context, getSearchIndexPath((MBillContext) context));
		searcher.setCollector(getResultCollector());
		switch (method) {
		case "addindex":
			Map<String, String> doc = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
			for (int i = 0; i < Math.min(data.length, FIELDS.length); i++)
				doc.put(FIELDS[i], VarUtil.toString(data[i]));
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
}
