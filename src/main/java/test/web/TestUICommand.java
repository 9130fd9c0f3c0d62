/*
 * UI command handler that forwards both calls to static UICommand routines: a JSON command runs by
 * the name in its cmd entry, and client JSON is built from the old and current viewers.
 */
package test.web;

import com.bokesoft.myerp.billui.BillViewer;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.intf.IUICommand;
import com.bokesoft.myerp.common.ui.IBillViewer;
import com.bokesoft.myerp.mid.web.billui.UICommand;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class TestUICommand implements IUICommand{

	@Override
	public void doUICommandJSON(IBillViewer ui, JSONObject json) throws Throwable {
		String cmd = json.getString("cmd");
		UICommand.pDoUICommand((BillViewer) ui, json, cmd);
	}

	@Override
	public JSONArray createClientJSON(IContext context, IBillViewer oldUI, IBillViewer curUI, boolean bfIsNull, boolean is2HTML) throws Throwable {
		JSONArray cmds = UICommand.pCreateClient(context, oldUI, curUI,
				bfIsNull, is2HTML);
		return cmds;
	}

}
