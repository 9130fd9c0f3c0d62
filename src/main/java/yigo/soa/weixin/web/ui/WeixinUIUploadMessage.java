/*
 * Gathers the current corporation's Weixin account settings and reply rules into one JSON object,
 * logs it and stores it in the cloud provider cache under weixin- plus the corp id, with a fresh
 * S_LOGIN number under weixin-v- plus the corp id. The object starts from gp_corporation fields
 * and gains keyword replies, the subscribe reply, the default reply and the remote image and
 * location handlers. Reply rows share one scheme: type 0 is text, and type 1 is news, whose stored
 * content is a JSON array of articles with the attachment server put before each picUrl. Remote
 * handler rows map Invoke_Type 2 to yigo and any other value to http.
 */
package yigo.soa.weixin.web.ui;

import com.bokesoft.myerp.common.DebugUtil;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.mid.BKMSysBase.SysAutoNumber;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.soa.CloudLadder;
import com.bokesoft.myerp.soa.ICloudProvider;

import java.sql.SQLException;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class WeixinUIUploadMessage {

	public static Object upload(MBillContext ctx) throws Throwable {
		JSONObject jsonObject = getResultJson(ctx);
		// log a copy without the app secret
		JSONObject logObject = JSONObject.fromObject(jsonObject.toString());
		logObject.remove("secret");
		DebugUtil.debug(logObject.toString());
		ICloudProvider cp = CloudLadder.getProvider();
		// The full object, secret included, is what gets cached; only the logged copy had it
		// removed.
		cp.setCache("weixin-" + ctx.getEnv().getCorpID(), jsonObject.toString());
		cp.setCache("weixin-v-" + ctx.getEnv().getCorpID(), SysAutoNumber.requestID(ctx.getEnv(), "S_LOGIN", 1));
		return true;
	}

	@SuppressWarnings("unchecked")
	private static JSONObject getResultJson(MBillContext ctx) throws Throwable, SQLException {
		int corpId = ctx.getEnv().getCorpID();
		// The account object is the base, and each reply set is put onto it under its update key.
		JSONObject mapObj = getPublicNumber(ctx, corpId);
		
		mapObj.put("updateKeywordsReply", getKeywordsReply(ctx, corpId));
		mapObj.put("updateSubscribeReply", getSubscribeReply(ctx, corpId));
		mapObj.put("updateDefaultReply", getDefaultReply(ctx, corpId));
		// Each remote builder returns null when its table has no row for the corp.
		mapObj.put("updateWeixinRemoteImageMessage", getWeixinRemoteImageMessage(ctx, corpId));
		mapObj.put("updateWeixinRemoteLocationMessage", getWeixinRemoteLocationMessage(ctx, corpId));
		return mapObj;
	}

	@SuppressWarnings("unchecked")
	private static JSONObject getWeixinRemoteImageMessage(MBillContext ctx, int corpId) throws Throwable {
		BKRowSet remotePicReplyRst = ctx.getDBM().getPrepareResultSet(
				"select Invoke_Type,Invoke_Address from scm_cpp_pic_remote_meshead where corpid = ?",new Object[] { corpId });
			// Only the first row is used when the corp has several.
			if (remotePicReplyRst.bkSize() > 0) {
				JSONObject remotePicJsonObject = new JSONObject();
				remotePicReplyRst.bkAbsolute(1);
				remotePicJsonObject.put("serviceKey", "updateWeixinRemoteImageMessage");
				remotePicJsonObject.put("msgType", "remote_image");
				// Invoke_Type 2 gives yigo; any other value, such as 1, gives http.
				remotePicJsonObject.put("remoteType", remotePicReplyRst.bkGetInt("Invoke_Type") == 2 ? "yigo" :"http");
				String url = remotePicReplyRst.bkGetString("Invoke_Address");
				// One trailing slash is trimmed: a/b/ becomes a/b.
				if (url.endsWith("/")) {
					url = url.substring(0, url.length() - 1);
				}
				remotePicJsonObject.put("url", url);
				return remotePicJsonObject;
			}
			return null;
	}
	
	@SuppressWarnings("unchecked")
	private static JSONObject getWeixinRemoteLocationMessage(MBillContext ctx, int corpId) throws Throwable {
		BKRowSet remoteLocReplyRst = ctx.getDBM().getPrepareResultSet(
				"select Invoke_Type,Invoke_Address from scm_cpp_geoposition_remote_meshead where corpid = ?",new Object[] { corpId });
			if (remoteLocReplyRst.bkSize() > 0) {
				JSONObject remoteLocJsonObject = new JSONObject();
				remoteLocReplyRst.bkAbsolute(1);
				remoteLocJsonObject.put("serviceKey", "updateWeixinRemoteLocationMessage");
				remoteLocJsonObject.put("msgType", "remote_location");
				// Same mapping and trimming as the image handler, read from the geoposition table.
				remoteLocJsonObject.put("remoteType", remoteLocReplyRst.bkGetInt("Invoke_Type") == 2 ? "yigo" :"http");
				String url = remoteLocReplyRst.bkGetString("Invoke_Address");
				if (url.endsWith("/")) {
					url = url.substring(0, url.length() - 1);
				}
				remoteLocJsonObject.put("url", url);
				return remoteLocJsonObject;
			}
			return null;
	}

	@SuppressWarnings("unchecked")
	private static JSONObject getPublicNumber(MBillContext ctx, int corpId) throws Throwable,
			SQLException {
		BKRowSet corporationRst = ctx.getDBM()
				.getPrepareResultSet(
						"select weixin_server_type,weixinAPPID,weixinAppSecret from gp_corporation where id = ?",
						new Object[] { corpId });
		JSONObject jsonObject = new JSONObject();
		corporationRst.bkAbsolute(1);
		// weixin_server_type 1 gives SUBSCRIPTION, and any other value gives the second type
		// string.
		jsonObject.put("public_Type", corporationRst.bkGetInt("weixin_server_type") == 1 ? "SUBSCRIPTION" : "SERVIC");
		jsonObject.put("action", "update");
		jsonObject.put("grant_type", "client_credential");
		jsonObject.put("app_id", corporationRst.bkGetString("weixinAppId"));
		jsonObject.put("secret", corporationRst.bkGetString("weixinAppSecret"));
		// uname carries the corp id as a string, so corp 12 gives 12.
		jsonObject.put("uname", String.valueOf(corpId));
		return jsonObject;
	}

	@SuppressWarnings("unchecked")
	private static JSONObject getDefaultReply(MBillContext ctx, int corpId) throws Throwable, SQLException {
		BKRowSet msgReplyRst = ctx.getDBM().getPrepareResultSet(
				"select msg_replycontent,msg_replytype from SCM_cpp_msgreplyHead where corpid = ?",
				new Object[] { corpId });
		JSONObject map = new JSONObject();
		// With no default reply the map stays empty.
		if (!msgReplyRst.bkAbsolute(1)) {
			return map;
		}
		// msg_replytype 0 gives a text reply and 1 a news reply; any other value returns the map
		// with no keys.
		int msgType = msgReplyRst.bkGetInt("msg_replytype");
		if (msgType == 0) {
			map.put("msgType", "text");
			map.put("content", msgReplyRst.bkGetString("msg_replycontent"));
		} else if (1 == msgType) {
			map.put("msgType", "news");
			// For news, the content column holds a JSON array of articles, and with attachment
			// server S a picUrl of /a.jpg becomes S/a.jpg. getAttachmentServer is reached only for
			// news articles, so an unset attachment server throws only then.
			JSONArray newsJsonArray = JSONArray.fromObject(msgReplyRst.bkGetString("msg_replycontent"));
			for (int j = 0; j < newsJsonArray.size(); j++) {
				JSONObject newsJsonObject = newsJsonArray.getJSONObject(j);
				String picUrl = WeixinConfig.getAttachmentServer() + newsJsonObject.getString("picUrl");
				newsJsonObject.put("picUrl", picUrl);
				// Every article's description is replaced with an empty string.
				newsJsonObject.put("description", "");
			}
			map.put("articles", newsJsonArray);
			return map;
		}
		return map;
	}

	@SuppressWarnings("unchecked")
	private static JSONObject getSubscribeReply(MBillContext ctx, int corpId) throws Throwable, SQLException {
		BKRowSet careReplyRst = ctx.getDBM()
				.getPrepareResultSet(
						"select msg_replycontent,msg_replytype from SCM_cpp_carereplyHead where corpid = ?",
						new Object[] { corpId });
		JSONObject map = new JSONObject();
		// With no subscribe reply the map stays empty.
		if (!careReplyRst.bkAbsolute(1)) {
			return map;
		}
		// Same rules as the default reply, read from the subscribe reply table: 0 is text, 1 is
		// news with picUrl prefixed, and other types give an empty map.
		int msgType = careReplyRst.bkGetInt("msg_replytype");
		if (msgType == 0) {
			map.put("msgType", "text");
			map.put("content", careReplyRst.bkGetString("msg_replycontent"));
		} else if (1 == msgType) {
			map.put("msgType", "news");
			JSONArray newsJsonArray = JSONArray.fromObject(careReplyRst.bkGetString("msg_replycontent"));
			for (int j = 0; j < newsJsonArray.size(); j++) {
				JSONObject newsJsonObject = newsJsonArray.getJSONObject(j);
				String picUrl = WeixinConfig.getAttachmentServer() + newsJsonObject.getString("picUrl");
				newsJsonObject.put("picUrl", picUrl);
				newsJsonObject.put("description", "");
			}
			map.put("articles", newsJsonArray);
			return map;
		}
		return map;
	}

	@SuppressWarnings("unchecked")
	private static JSONArray getKeywordsReply(MBillContext ctx, int corpId) throws Throwable,
			SQLException {
		BKRowSet keywordsReplyRst = ctx
				.getDBM()
				.getPrepareResultSet(
						"select key_keywords,key_replycontent,key_replytype from scm_cpp_keywordsreplyhead where corpid = ?",
						new Object[] { corpId });
		JSONArray jsonArray = new JSONArray();
		// One object per keyword row, with the keyword as serviceKey; a reply type other than 0 or
		// 1 still adds an object, but one with no keys.
		for (int i = 1; i <= keywordsReplyRst.bkSize(); i++) {
			JSONObject jsonObject = new JSONObject();
			keywordsReplyRst.bkAbsolute(i);
			int msgType = keywordsReplyRst.bkGetInt("key_replytype");
			if (msgType == 0) {
				jsonObject.put("msgType", "text");
				jsonObject.put("serviceKey", keywordsReplyRst.bkGetString("key_keywords"));
				jsonObject.put("content", keywordsReplyRst.bkGetString("key_replycontent"));
			} else if (1 == msgType) {
				jsonObject.put("msgType", "news");
				jsonObject.put("serviceKey", keywordsReplyRst.bkGetString("key_keywords"));
				// Articles are rewritten as in the default reply: picUrl gets the attachment
				// server prefix and description is emptied.
				JSONArray newsJsonArray = JSONArray.fromObject(keywordsReplyRst.bkGetString("key_replycontent"));
				for (int j = 0; j < newsJsonArray.size(); j++) {
					JSONObject newsJsonObject = newsJsonArray.getJSONObject(j);
					String picUrl = WeixinConfig.getAttachmentServer() + newsJsonObject.getString("picUrl");
					newsJsonObject.put("picUrl", picUrl);
					newsJsonObject.put("description", "");
				}
				jsonObject.put("articles", newsJsonArray);
			}
			jsonArray.add(jsonObject);
		}
		
		// Remote text services follow the keyword entries in the same array, with Server_Name as
		// serviceKey. All their rows are used, unlike the single-row remote image and location
		// handlers.
		BKRowSet remoteTextReplyRst = ctx.getDBM().getPrepareResultSet(
				"select Server_Name,Invoke_Type,Invoke_Address from scm_cpp_text_remote_meshead where corpid = ?",new Object[] { corpId });
		for (int i = 1; i <= remoteTextReplyRst.bkSize(); i ++) {
			JSONObject jsonObject = new JSONObject();
			remoteTextReplyRst.bkAbsolute(i);
			jsonObject.put("serviceKey", remoteTextReplyRst.bkGetString("Server_Name"));
			jsonObject.put("msgType", "remote_text");
			// Invoke_Type and the address are handled as for the image handler: 2 gives yigo, and
			// one trailing slash is trimmed.
			jsonObject.put("remoteType", remoteTextReplyRst.bkGetInt("Invoke_Type") == 2 ? "yigo" : "http");
			String url = remoteTextReplyRst.bkGetString("Invoke_Address");
			if (url.endsWith("/")) {
				url = url.substring(0, url.length() - 1);
			}
			jsonObject.put("url", url);
			jsonArray.add(jsonObject);
		}
		return jsonArray;
	}

	/**
	 * Prints the keyword replies for a fixed corp id, using a context on the default DSN.
	 */
	public static void main(String[] args) throws SQLException, Throwable {
		MBillContext ctx = new MBillContext(MAP_C_ENV.createEnv(MAP_C_ENV.getDefaultDSN()));
		JSONArray jsonArray = getKeywordsReply(ctx, 999);
		System.out.println(jsonArray.toString());
	}

}
