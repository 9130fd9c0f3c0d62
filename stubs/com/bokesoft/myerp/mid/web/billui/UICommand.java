// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.web.billui;

import com.bokesoft.myerp.billui.BillViewer;
import com.bokesoft.myerp.common.DebugUtil;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.ui.IBillViewer;
import com.bokesoft.myerp.exception.BKError;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/** The web client's commands on a viewer, and the commands that show the result to the client. */
public class UICommand {
	/** Ends the request of a session that is over (the code tells why). */
	public static void overSession(int code) {
		throw new BKError("session over: " + code);
	}

	/** setHeadValue sets the key's value, uiOpt runs the operation key; other commands only log. */
	public static void pDoUICommand(BillViewer viewer, JSONObject json, String cmd) throws Throwable {
		switch (cmd) {
		case "setHeadValue" -> viewer.setValue(json.getString("key"), json.get("value"));
		case "uiOpt" -> viewer.doUIOpteration(json.getString("key"));
		default -> DebugUtil.debug("UICommand." + cmd);
		}
	}

	/** Shows curUI (its view id, its HTML if is2HTML), or, when there is none, closes oldUI. */
	public static JSONArray pCreateClient(IContext context, IBillViewer oldUI, IBillViewer curUI, boolean bfIsNull, boolean is2HTML)
			throws Throwable {
		JSONObject json = new JSONObject();
		if (curUI == null) {
			json.put("cmd", "close");
			json.put("closeID", oldUI.getViewID());
		} else {
			json.put("cmd", "show");
			json.put("viewID", curUI.getViewID());
			if (is2HTML)
				json.put("html", BillViewer2HTML.billViewer2HTML((BillViewer) curUI));
		}
		JSONArray cmds = new JSONArray();
		cmds.add(json);
		return cmds;
	}
}
