// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.intf;

import com.bokesoft.myerp.common.ui.IBillViewer;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/** A plug-in for the web client's UI commands. */
public interface IUICommand {
	void doUICommandJSON(IBillViewer ui, JSONObject json) throws Throwable;

	JSONArray createClientJSON(IContext context, IBillViewer oldUI, IBillViewer curUI, boolean bfIsNull, boolean is2HTML) throws Throwable;
}
