// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.dao;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.mid.BKMSysBase.SysAutoNumber;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.BillMidLib.MBillDoc;
import com.bokesoft.myerp.om.dao.YIGOBean;

import java.util.ArrayList;

/** A bill's rows as beans in the context's transaction; its tables are numbered from 1 in the bill's order. */
public class YIGODao {
	private final MBillContext context;
	private BillDocument doc;

	public YIGODao(MBillContext context) {
		this.context = context;
	}

	/** Loads the table's rows that match the filter; the bill's other tables get their columns only. */
	public void loadObject(String billKey, int table, String filter) throws Throwable {
		doc = new BillDocument(context.getEnv(), context.getMetaTable(billKey));
		doc.setTableFilter(table - 1, filter);
		MBillDoc.loadObject(context, doc);
	}

	public ArrayList<YIGOBean> findBeanByFilter(int table, String filter) throws Throwable {
		return YIGOBean.find(doc.getRst(table - 1), filter);
	}

	/** A new row, its first column (the key) numbered by SysAutoNumber under the table's name. */
	public YIGOBean newBean(int table) throws Throwable {
		BKRowSet rst = doc.getRst(table - 1);
		rst.bkInsertRow();
		rst.bkUpdateObject(1, SysAutoNumber.requestID(context, doc.getMetaTable().getDBTable(table - 1), 1));
		return new YIGOBean(rst);
	}

	/** Writes the changes in the context's transaction, which its owner commits. */
	public void saveObject() throws Throwable {
		MBillDoc.write(context, doc);
	}
}
