// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.web.util;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billui.BillViewer;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.BillMidLib.MBillDoc;
import com.bokesoft.myerp.mid.web.billui.BillViewer2HTML;

/** A bill's portal form: the bill, loaded by its filters, shown as HTML in a portal block. */
public class PortalFormLayout {
	private final BillDocument doc;

	public PortalFormLayout(BillDocument doc) {
		this.doc = doc;
	}

	public String doRender(MBillContext context) throws Throwable {
		MBillDoc.loadObject(context, doc);
		try (BillViewer viewer = new BillViewer(null, doc)) {
			viewer.showBill(false, false);
			return "<div class=\"portal\" key=\"" + doc.getMetaTable().Key + "\">" + BillViewer2HTML.billViewer2HTML(viewer) + "</div>";
		}
	}
}
