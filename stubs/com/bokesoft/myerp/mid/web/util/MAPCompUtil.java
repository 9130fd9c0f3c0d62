// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.web.util;

import com.bokesoft.myerp.billui.BillViewer;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.web.billui.BillViewer2HTML;
import com.bokesoft.myerp.mid.web.billui.WebBillViewerContainer;

import net.sf.json.JSONObject;

public class MAPCompUtil {
	/** The viewer for the web client ({viewID, metaKey, html}); it is kept under its env's client and context of now. */
	public static JSONObject billViewer2Json(MBillContext context, BillViewer viewer) throws Throwable {
		Env env = viewer.getEnv();
		WebBillViewerContainer.put(env.getClientID(), env.getContextID(), viewer);
		JSONObject json = new JSONObject();
		json.put("viewID", viewer.getViewID());
		json.put("metaKey", viewer.getMetaKey());
		json.put("html", BillViewer2HTML.billViewer2HTML(viewer));
		return json;
	}
}
