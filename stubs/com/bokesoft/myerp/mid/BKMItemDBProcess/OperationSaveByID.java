// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.BKMItemDBProcess;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.common.RefParameter;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.BillMidLib.MBillDoc;

public class OperationSaveByID {
	/** Writes the pending changes of the item's row sets, one a table of its metadata, in the context's transaction. */
	public static void A(MBillContext context, String itemKey, RefParameter<BKRowSet[]> rsts) throws Throwable {
		BillDocument doc = new BillDocument(context.getEnv(), context.getMetaTable(itemKey));
		for (int i = 0; i < rsts.refValue.length; i++)
			doc.setRst(i, rsts.refValue[i]);
		MBillDoc.write(context, doc);
	}
}
