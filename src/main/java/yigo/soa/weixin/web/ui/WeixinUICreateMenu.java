/*
 * Builds the Weixin custom menu JSON from the current corporation's cp_cpp_custommenus rows and
 * sends it through sendYigoRequest as an updateWeixinMenu call, with the corp id as uname and
 * empty strings for username and password. Each row becomes a map, and rows whose parentId is -1
 * become top-level buttons keyed by id. Every other row is attached to its parent's sub_button
 * list, and the top-level buttons are sorted by cm_order.
 */
package yigo.soa.weixin.web.ui;

import com.bokesoft.myerp.common.datatype.VarUtil;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import yigo.soa.weixin.dispatch.InvokeWeixinAPIRequest;

public class WeixinUICreateMenu {

	@SuppressWarnings("unchecked")
	public static String createMenu(MBillContext ctx) throws Throwable {
		int corpId = ctx.getEnv().getCorpID();
		return InvokeWeixinAPIRequest.sendYigoRequest("updateWeixinMenu", VarUtil.toString(corpId), getMenu(ctx, corpId).toString(), "", "");
	}
	
	@SuppressWarnings("unchecked")
	private static JSONObject getMenu(MBillContext ctx, int corpId) throws Throwable, SQLException {
		BKRowSet custommenusRst = ctx.getDBM().getPrepareResultSet(
				"select id,Name,parentid,cm_keywords,Level,cm_order from cp_cpp_custommenus where corpid = ?", new Object[] {corpId});
		
		List<Map> list = new ArrayList<Map>();
		// Rows are addressed from 1 to bkSize through bkAbsolute.
		for (int i = 1 ; i <= custommenusRst.bkSize() ; i ++)
		{
			Map<String,Object> map = new HashMap<String, Object>();
			custommenusRst.bkAbsolute(i);
			map.put("msgType", "text");
			map.put("id", custommenusRst.bkGetInt("id"));
			map.put("name", custommenusRst.bkGetString("Name"));
			map.put("parentId", custommenusRst.bkGetInt("parentid"));
			map.put("key", custommenusRst.bkGetString("cm_keywords"));
			map.put("level", custommenusRst.bkGetInt("Level"));
			map.put("compare", custommenusRst.bkGetInt("cm_order"));
			list.add(map);
		}
		
		Map topMenus = new HashMap();
		for (int i = 0 ; i < list.size() ; i ++ )
		{
			Map menu = list.get(i);
			if (((Integer)menu.get("parentId")).intValue() == -1)
			{
				menu.put("type", "click");
				topMenus.put(menu.get("id"), menu);
				// Stepping i back after a removal keeps the next item from being skipped: removing
				// the top menu at index 0 moves the following item into index 0, which is then
				// checked next.
				list.remove(i);
				i --;
			}
		}
		
		for (int i = 0 ; i < list.size() ; i ++ )
		{
			Map menu = list.get(i);
			int parentId = ((Integer)menu.get("parentId")).intValue();
			// Parents are looked up among top-level menus only, and the int parentId autoboxes to
			// an Integer equal to the stored id keys.
			Map parent = (Map)topMenus.get(parentId);
			menu.put("type", "click");
			// A parent with children loses key and type and carries only sub_button; repeating
			// this for each further child changes nothing.
			parent.remove("key");
			parent.remove("type");
			List sub_button = (List)parent.get("sub_button");
			if (sub_button == null) {
				sub_button = new ArrayList();
				parent.put("sub_button", sub_button);
			}
			sub_button.add(menu);
		}
		
		JSONObject result = new JSONObject();
		List buttonList = new ArrayList(topMenus.values());
		// Only top-level buttons are sorted, ascending by cm_order: orders 3 and 1 compare as 2,
		// so the button with 1 comes first, while sub buttons keep query row order.
		Collections.sort(buttonList, new Comparator<Map>() {
			@Override
			public int compare(Map o1, Map o2) {
				return ((Integer)o1.get("compare")).intValue() - ((Integer)o2.get("compare")).intValue();
			}
			
		});
		result.put("button", buttonList);
		return result;
	}

}
