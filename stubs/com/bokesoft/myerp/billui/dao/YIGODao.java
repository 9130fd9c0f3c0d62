// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billui.dao;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.core.App;
import com.bokesoft.myerp.core.BillMidLib;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.BillMidLib.MBillDoc;
import com.bokesoft.myerp.om.dao.YIGOBean;

import java.util.ArrayList;

/** The client's view of a bill's rows as beans; its tables are numbered from 1 in the bill's order. */
public class YIGODao {
	private final Env env;
	private BillDocument doc;

	public YIGODao(Env env) {
		this.env = env;
	}

	/** Loads the rows of each of the bill's tables that match the filter. */
	public void loadObject(String billKey, String filter) throws Throwable {
		doc = new BillDocument(env, App.getMetaTable(billKey));
		for (int i = 0; i < doc.getMetaTable().getTableCount(); i++)
			doc.setTableFilter(i, filter);
		BillMidLib.MBillContext_MidSubOperation(doc, "LoadObject", env);
	}

	public ArrayList<YIGOBean> findBeanByFilter(int table, String filter) throws Throwable {
		return YIGOBean.find(doc.getRst(table - 1), filter);
	}

	/** Writes the changes in a transaction of their own. */
	public void saveObject() throws Throwable {
		try (MBillContext context = new MBillContext(env)) {
			MBillDoc.saveObject(context, doc);
		}
	}
}
