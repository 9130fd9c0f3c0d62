// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.web.billui;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billui.BillViewer;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.BillMidLib.MBillDoc;
import com.bokesoft.myerp.mid.web.util.WebContext;

/**
 * The middle tier's viewer of a bill, in the thread's local context: "Save" writes the document
 * (committed unless autoCommit is off), the formula "New" makes a new bill; the rest is a
 * BillViewer's.
 */
public class DevBillViewer extends BillViewer {
	private boolean autoCommit = true;

	public DevBillViewer(BillDocument doc) {
		super(null, doc);
	}

	public void setAutoCommit(boolean autoCommit) {
		this.autoCommit = autoCommit;
	}

	@Override
	public Object evaluateUIExp(String exp) throws Throwable {
		return "New".equalsIgnoreCase(exp) ? doUIOpteration(exp) : super.evaluateUIExp(exp);
	}

	@Override
	public Object doUIOpteration(String opt) throws Throwable {
		if (!"Save".equalsIgnoreCase(opt))
			return super.doUIOpteration(opt);
		MBillContext context = (MBillContext) WebContext.getLocalContext();
		MBillDoc.write(context, getBillDoc());
		if (autoCommit)
			context.setComplete();
		return true;
	}
}
