/*
 * Drives concurrent load against the web server: main builds one thread per WebTestData slot, and
 * each thread runs this class's run loop. Each thread sleeps a random time, then logs in, which
 * replaces its placeholder sid with the one the server issues. It then opens and closes a view
 * every 500 ms until the process is stopped. Every step sends a command through WebTestRequest and
 * passes the response to getRespViewId. That returned view id becomes currViewId, which the next
 * command targets. The scenario methods must therefore run their steps in the written order.
 */
package test.web;

import com.bokesoft.myerp.common.DataConstant;
import com.bokesoft.myerp.exception.BKException;

import java.text.NumberFormat;
import java.util.UUID;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class WebTest implements Runnable {

	/**
	 * Starts as the placeholder sid from WebTestData; login overwrites it with the server's __SID,
	 * and every later request sends the new value.
	 */
	private String sid;
	private String userCode;
	/**
	 * View id taken from the latest response; open and uiOpt overwrite it, and each following
	 * command is sent to this view.
	 */
	private String currViewId;

	private String contextID;

	/**
	 * Thread slot number, used to make this thread's view ids distinct, e.g. index 7 gives
	 * "loginViewId_7" and "nationViewId_7".
	 */
	private int index;

	public static void main(String[] args) throws Throwable {
		DataConstant.USESESSION = false;
		DataConstant.ISDEBUG = true;
		for (int i = 0; i < WebTestData.THREAD_COUNT; i++) {
			WebTest webTest = new WebTest(i, WebTestData.sids[i], WebTestData.userCodes[i]);
			WebTestData.threads[i] = new Thread(webTest);
		}

		beginTime = System.currentTimeMillis();

		WebTestData.startAllThreads();
	}

	public WebTest(int index, String sid, String userCode) {
		this.index = index;
		this.userCode = userCode;
		this.sid = sid;
		this.contextID = "testcontext";
	}

	public void run() {
		try {// 线程开始处休眠一段时间，错开登录坐席的顺序
			// Math.random() is in [0,1), so the delay is 0 to 999 ms after truncation, e.g. 0.4567
			// gives 456 ms.
			Thread.sleep(Double.valueOf(Math.random() * 1000).intValue());
		} catch (Throwable e) {
			e.printStackTrace();
		}

		try {
			long time = System.currentTimeMillis();
			// 登录
			login();
			printTimeCost("Login", time);

		} catch (Throwable ex) {
			// A failed login ends this thread before its loop starts; the other threads keep
			// running.
			throw BKException.dealBKEx(ex);
		}

		// 执行操作
		while (true) {
			// 每次循环休眠一段时间，错开每个线程中的操作顺序，且不能持续地对服务器进行请求
			try {
				// Fixed pause so each thread sends at most one open/close pair per half second
				// plus request time.
				Thread.sleep(500);
			} catch (Throwable e) {
				e.printStackTrace();
			}

			// A failure in one pass is only printed, and the loop tries again on the next pass.
			try {
				open("subsys_SCM_rukudanView", false);
				// Closes the view that open just stored in currViewId, sending -1 for both grid
				// and row.
				uiOpt("UIClose", -1, -1);
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Opens the login view, submits user code, role "1" and the ok button, then reads the session
	 * id from the reply. It checks that session and fetches the login message, both with the new
	 * sid, so those two calls must come after the assignment.
	 */
	public void login() throws Throwable {
		String loginViewId = "loginViewId_" + index;
		// 请求坐席登录界面
		String loginResp = WebTestRequest.request(sid, WebTestCmd.createCmdTemplate("WebDoUIOpt", 6), loginViewId,
				"login", "", contextID, "[]", "true");
		// 更新界面id
		loginViewId = getRespViewId(loginResp);
		// 提交登录信息
		loginResp = WebTestRequest.request(sid, WebTestCmd.createCmdTemplate("WebDoUICommand", 5), loginViewId, "",
				contextID,
				WebTestCmd.createCmd(WebTestCmd.setHeadValue("User", this.userCode),
						WebTestCmd.setHeadValue("Role", "1"), WebTestCmd.headButtonClicked("ok")),
				null);
		// 更新界面id
		loginViewId = getRespViewId(loginResp);

		// 获取sid
		JSONArray loginRespArr = JSONArray.fromObject(loginResp);
		// Reads __SID from the first element of the array, while getRespViewId reads the last.
		this.sid = loginRespArr.getJSONObject(0).get("__SID").toString();

		// 调用WebCheckSession 校验sid
		WebTestRequest.request(this.sid, "WebCheckSession(MidPara(para0))", this.sid);
		// 调用WebGetLoginMessage获取登录信息的message
		WebTestRequest.request(this.sid, "WebGetLoginMessage()");
	}

	/***********************************************************************/

	private static String getRespViewId(String resp) {
		// Expects the response to be a non-empty JSON array; only its last element is inspected.
		JSONArray respArr = JSONArray.fromObject(resp);
		JSONObject json = respArr.getJSONObject(respArr.size() - 1);
		if (json.containsKey("throwErr")) {
			// A server-side error becomes an exception here, so every caller stops at the first
			// failing step.
			throw new BKException(json.getString("message"));
		} else if (json.containsKey("viewID")) {
			return json.get("viewID").toString();
		}
		// With neither key present a random id is returned, so callers always get a non-null view
		// id.
		return UUID.randomUUID().toString();
	}

	private void open(String dicCmd, boolean hasCond) throws Throwable {
		String nationViewId = "nationViewId_" + index;
		// WebDoEntry takes six parameters, filled in order as para0..para5: view id, empty string,
		// the entry command, context, "[]" and "true".
		String resp = WebTestRequest.request(sid, WebTestCmd.createCmdTemplate("WebDoEntry", 6), nationViewId, "",
				dicCmd, contextID, "[]", "true");
		currViewId = getRespViewId(resp);
		// With hasCond, the first reply is a condition view; clicking its "ok" button gives the
		// real view, whose id replaces the first.
		if (hasCond) {
			resp = WebTestRequest.request(sid, WebTestCmd.createCmdTemplate("WebDoUICommand", 5), currViewId, "",
					contextID, WebTestCmd.createCmd(WebTestCmd.headButtonClicked("ok")), null);
			currViewId = getRespViewId(resp);
		}
	}

	private void uiOpt(String opt, int gridIndex, int rowIndex) throws Throwable {
		String resp = WebTestRequest.request(sid, WebTestCmd.createCmdTemplate("WebDoUICommand", 5), currViewId, "",
				contextID, WebTestCmd.createCmd(WebTestCmd.uiOpt(opt, gridIndex, rowIndex)), "");
		currViewId = getRespViewId(resp);
	}

	/**
	 * 初始化坐席人员
	 */
	void addUsers() throws Throwable {
		open("subsys_NewDic_caozuoyuan", false);
		NumberFormat numFmt = NumberFormat.getIntegerInstance();
		// With a minimum of three digits, i = 0 formats as "001" and i = 99 as "100", giving names
		// like "TEST_001".
		numFmt.setMinimumIntegerDigits(3);
		for (int i = 0; i < WebTestData.THREAD_COUNT; i++) {
			String code = numFmt.format(i + 1);
			String name = "TEST_" + code;
			uiOpt("dicnew", 0, 1);
			// This reply is not read, so the following save and start-use steps address the view
			// id returned by "dicnew".
			WebTestRequest.request(sid, WebTestCmd.createCmdTemplate("WebDoUICommand", 5), currViewId, "", contextID,
					WebTestCmd.createCmd(WebTestCmd.setHeadValue("code", code), WebTestCmd.setHeadValue("name", name),
							WebTestCmd.dtlBlurQuery(2, 2, 1, "ADMIN")),
					"");
			uiOpt("dicsave", 2, 3);
			uiOpt("dicstartuse", 2, 3);
		}
	}

	/**
	 * 测试单据上游推下游单据
	 * 
	 * @throws Throwable
	 */
	public void testPushBill() throws Throwable {
		open("subsys_SCM_yuandanView", true);
		uiOpt("viewaddnew", 0, 1);
		// setDtlValue inserts its value without quotes, so "54" reaches the server as the JSON
		// number 54.
		WebTestRequest.request(sid, WebTestCmd.createCmdTemplate("WebDoUICommand", 5), currViewId, "", contextID,
				WebTestCmd.createCmd(WebTestCmd.setDtlValue(0, 2, 2, "54")), "");
		uiOpt("save", 0, 3);
		uiOpt("lastaudit", 0, 1);
		// After the final audit, the "tongguo" button opens a new view; its id is stored so that
		// the push step targets it.
		String resp = WebTestRequest.request(sid, WebTestCmd.createCmdTemplate("WebDoUICommand", 5), currViewId, "",
				contextID, WebTestCmd.createCmd(WebTestCmd.headButtonClicked("tongguo")), null);
		currViewId = getRespViewId(resp);

		uiOpt("yuandan_mubiaodan_push", 0, 1);
		// Loads the cell's client events before the value is set and the cell is right-clicked in
		// the next request.
		WebTestRequest.request(sid, WebTestCmd.createCmdTemplate("WebDoUICommand", 5), currViewId, "", contextID,
				WebTestCmd.createCmd(WebTestCmd.loadCltREvents(0, 2, 2)), null);
		WebTestRequest.request(sid, WebTestCmd.createCmdTemplate("WebDoUICommand", 5), currViewId, "", contextID,
				WebTestCmd.createCmd(WebTestCmd.setDtlValue(0, 2, 2, "23"), WebTestCmd.dtlCltRClick(0, 2, 2, "aaaa")),
				null);
		uiOpt("save", 0, 3);
		uiOpt("lastaudit", 0, 3);
		resp = WebTestRequest.request(sid, WebTestCmd.createCmdTemplate("WebDoUICommand", 5), currViewId, "", contextID,
				WebTestCmd.createCmd(WebTestCmd.headButtonClicked("tongguo")), null);
		currViewId = getRespViewId(resp);
	}

	/**
	 * 初始化入库单
	 * 
	 * @throws Throwable
	 */
	void addRukudan() throws Throwable {
		open("subsys_SCM_rukudanView", false);
		WebTestRequest.request(sid, WebTestCmd.createCmdTemplate("WebDoUICommand", 5), currViewId, "", contextID,
				WebTestCmd.createCmd(WebTestCmd.setHeadValue("gongyingshang", "aaa"),
						WebTestCmd.setHeadValue("caigoudanhao", "bbb"),
						WebTestCmd.setHeadValue("gongyingshanglianxiren", "ddd"),
						WebTestCmd.setHeadValue("lianxirendianhua", "eee"), WebTestCmd.setHeadValue("beizhu", "fff"),
						WebTestCmd.headBlurQuery("rukuleixing", "001"),
						WebTestCmd.headBlurQuery("wuzixuqiubumen", "003"),
						WebTestCmd.headBlurQuery("wuzixuqiukeshi", "002"),
						WebTestCmd.headBlurQuery("lipinleixing", "促销礼品"),
						WebTestCmd.dtlBlurQuery(0, 2, 2, "001"), WebTestCmd.setDtlValue(0, 2, 5, "20"),
						WebTestCmd.setDtlValue(0, 2, 6, "808")),
				"");
		// Saves with grid 0, row 2 as the active cell, after all header and detail fields are set
		// in one batch.
		uiOpt("save", 0, 2);
	}

	/**
	 * 测试历史入库记录下推入库单
	 * 
	 * @throws Throwable
	 */
	public void testPush_gdyd() throws Throwable {
		open("subsys_SCM_rukudanView", false);
		String resp = WebTestRequest.request(sid, WebTestCmd.createCmdTemplate("WebDoUICommand", 5), currViewId, "",
				contextID, WebTestCmd.createCmd(WebTestCmd.headButtonClicked("xinzeng")), null);
		currViewId = getRespViewId(resp);

		// The value "true" is inserted unquoted, so it arrives as a JSON boolean in column 0 of
		// detail row 2.
		resp = WebTestRequest.request(sid, WebTestCmd.createCmdTemplate("WebDoUICommand", 5), currViewId, "", contextID,
				WebTestCmd.createCmd(WebTestCmd.setDtlValue(0, 2, 0, "true")), null);
		uiOpt("lishirukujilu_rukudan_push", 0, 2);
		WebTestRequest.request(sid, WebTestCmd.createCmdTemplate("WebDoUICommand", 5), currViewId, "", contextID,
				WebTestCmd.createCmd(WebTestCmd.setHeadValue("gongyingshang", "aaa"),
						WebTestCmd.setHeadValue("caigoudanhao", "bbb"), WebTestCmd.setHeadValue("jieshouren", "ccc"),
						WebTestCmd.setHeadValue("gongyingshanglianxiren", "ddd"),
						WebTestCmd.setHeadValue("lianxirendianhua", "eee"), WebTestCmd.setHeadValue("beizhu", "fff"),
						WebTestCmd.headBlurQuery("rukuleixing", "001"),
						WebTestCmd.headBlurQuery("wuzixuqiubumen", "003"),
						WebTestCmd.headBlurQuery("wuzixuqiukeshi", "002"),
						WebTestCmd.headBlurQuery("lipinleixing", "促销礼品"),
						WebTestCmd.dtlBlurQuery(0, 2, 2, "001"), WebTestCmd.setDtlValue(0, 2, 5, "20"),
						WebTestCmd.setDtlValue(0, 2, 6, "909")),
				"");
		uiOpt("save", 0, 2);
		uiOpt("lastaudit", 0, 2);
	}

	/**
	 * 测试引入功能
	 * 
	 * @throws Throwable
	 */
	public void testQuote_gdyd() throws Throwable {
		open("subsys_SCM_chukudanView", false);
		uiOpt("lipinshenling_chukudan_quote", 0, 1);
		// Fills the date-range bounds of the quote dialog and confirms it; the returned view lists
		// the matching source records.
		String resp = WebTestRequest.request(sid, WebTestCmd.createCmdTemplate("WebDoUICommand", 5), currViewId, "",
				contextID,
				WebTestCmd.createCmd(WebTestCmd.setHeadValue("billdate@one", "2001-02-14 00:00:00"),
						WebTestCmd.setHeadValue("billdate@two", "2021-02-14 00:00:00"),
						WebTestCmd.headButtonClicked("ok")),
				null);
		currViewId = getRespViewId(resp);
		// Double-clicking grid 0, row 5, column 1 selects a record, and the resulting view id is
		// kept for the push.
		resp = WebTestRequest.request(sid, WebTestCmd.createCmdTemplate("WebDoUICommand", 5), currViewId, "", contextID,
				WebTestCmd.createCmd(WebTestCmd.cltDblClick(0, 5, 1)), null);
		currViewId = getRespViewId(resp);
		uiOpt("lipinshenling_chukudan_push", 0, 1);
		uiOpt("save", 0, 1);
		uiOpt("lastaudit", 0, 1);

		// Pushes the audited outbound document onward, sets detail column 5 to 1, then saves and
		// audits that one too.
		uiOpt("chukudan_tuikudan_push", 0, 2);
		WebTestRequest.request(sid, WebTestCmd.createCmdTemplate("WebDoUICommand", 5), currViewId, "", contextID,
				WebTestCmd.createCmd(WebTestCmd.setDtlValue(0, 2, 5, "1")), null);
		uiOpt("save", 0, 2);
		uiOpt("lastaudit", 0, 2);
	}

	/**********************************************************************************************/

	private void printTimeCost(String transaction, long begin) {
		long _timeCost = getTimeInSeconds(begin);
		System.out.println("sid : " + this.sid + " >> " + transaction + " costs " + _timeCost + " seconds");
	}

	long getTimeInSeconds(long begin) {
		// Integer division truncates, e.g. 2999 ms elapsed prints as 2 seconds.
		return (System.currentTimeMillis() - begin) / MILLISECOND;
	}

	static long beginTime;
	static final long MILLISECOND = 1000;

}
