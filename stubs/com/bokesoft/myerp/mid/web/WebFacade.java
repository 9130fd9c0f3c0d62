// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.web;

import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.web.util.Java2Json;

import net.sf.json.JSONArray;

/** The web client's queries. */
public class WebFacade {
	/** The rows start (from 0) to end, end excluded, of the bill's ID table that match the filter. */
	public static BKRowSet pDBQuery2(IContext context, String key, String filter, int start, int end) throws Throwable {
		BillMetaLinkedTable meta = context.getMetaTable(key);
		return context.getPrepareResultSet("select * from " + meta.getDBTable(meta.getBillIDTableIndex()) + " where " + filter
				+ " limit ? offset ?", new Object[] { end - start, start });
	}

	/** The dictionary's items start to end (ID above 0) as JSON rows; the other arguments are not used here. */
	public static JSONArray pLoadDicData(MBillContext context, String key, String a, String b, int start, int end) throws Throwable {
		BillMetaLinkedTable meta = context.getMetaTable(key);
		return JSONArray.fromObject(Java2Json.rstData2List(context, meta, pDBQuery2(context, key, "ID>0", start, end), meta.getBillIDTableIndex()));
	}
}
