// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.web.util;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

/** A bill's portal page: the portal form of the bill with this ID in an HTML page titled by its caption. */
public class Config2Html {
	private final String key;
	private final int billID;

	public Config2Html(String key, String billID) {
		this.key = key;
		this.billID = Integer.parseInt(billID);
	}

	public String getHtml(MBillContext context) throws Throwable {
		BillMetaLinkedTable meta = context.getMetaTable(key);
		BillDocument doc = new BillDocument(context.getEnv(), meta);
		doc.setTableFilter(meta.getBillIDTableIndex(), meta.getBillIDField().DBColumnName + "=" + billID);
		return "<html><head><meta charset=\"UTF-8\"><title>" + meta.Caption + "</title></head><body>"
				+ new PortalFormLayout(doc).doRender(context) + "</body></html>";
	}
}
