// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.web.billui;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.common.DebugUtil;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.BillMidLib.MBillDoc;
import com.bokesoft.myerp.mid.web.util.WebContext;

import java.sql.Timestamp;

/**
 * The middle tier's viewer of a bill, in the thread's local context: "New" gives each head table a
 * row dated now, "Save" writes the document; the bill's other operations are the forms engine's,
 * only logged here.
 */
public class DevBillViewer implements AutoCloseable {
	private final BillDocument doc;
	private boolean autoCommit = true;

	public DevBillViewer(BillDocument doc) {
		this.doc = doc;
	}

	public void setAutoCommit(boolean autoCommit) {
		this.autoCommit = autoCommit;
	}

	public void showBill(boolean editable, boolean refresh) {
	}

	public Object evaluateUIExp(String exp) throws Throwable {
		if (!"New".equalsIgnoreCase(exp))
			return doUIOpteration(exp);
		BillMetaLinkedTable meta = doc.getMetaTable();
		for (int i = 0; i < meta.getTableCount(); i++) {
			BKRowSet rst = doc.getRst(i);
			if (meta.isHead(i)) {
				rst.bkInsertRow();
				if (rst.existColumn("BILLDATE"))
					rst.bkUpdateObject("BILLDATE", new Timestamp(System.currentTimeMillis()));
			}
		}
		return true;
	}

	public Object doUIOpteration(String opt) throws Throwable {
		if ("Save".equalsIgnoreCase(opt)) {
			MBillContext context = (MBillContext) WebContext.getLocalContext();
			MBillDoc.saveObject(context, doc);
			if (autoCommit)
				context.setComplete();
		} else {
			DebugUtil.debug("DevBillViewer." + opt);
		}
		return true;
	}

	@Override
	public void close() {
	}
}
