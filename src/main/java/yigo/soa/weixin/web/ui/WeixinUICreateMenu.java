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
		
		Map map = new HashMap();
		for (int i = 0 ; i < list.size() ; i ++ )
		{
			Map map1 = list.get(i);
			if (((Integer)map1.get("parentId")).intValue() == -1)
			{
				map1.put("type", "click");
				map.put(map1.get("id"), map1);
				list.remove(i);
				i --;
			}
		}
		
		for (int i = 0 ; i < list.size() ; i ++ )
		{
			Map map1 = list.get(i);
			int parentId = ((Integer)map1.get("parentId")).intValue();
			Map map2 = (Map)map.get(parentId);
			map1.put("type", "click");
			map2.remove("key");
			map2.remove("type");
			List sub_button = (List)map2.get("sub_button");
			if (sub_button == null) {
				sub_button = new ArrayList();
				map2.put("sub_button", sub_button);
			}
			sub_button.add(map1);
		}
		
		JSONObject result = new JSONObject();
		List buttonList = new ArrayList(map.values());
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
