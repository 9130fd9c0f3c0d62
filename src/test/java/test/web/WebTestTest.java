/*
 * Drives the web server through WebTestRequest. The class setup starts the shared test server and
 * makes sure an administrator operator row exists. The test then logs in, opens the
 * subsys_SCM_rukudanView entry and closes it, with each request built from a response to an
 * earlier one.
 */
package test.web;

import static org.junit.Assert.assertEquals;

import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

import net.sf.json.JSONArray;

import org.junit.BeforeClass;
import org.junit.Test;

import test.TestContext;
import yigo.soa.TestServer;

/** T13: WebTest's users log in on the server's rfc.do, then open and close the load loop's view. */
public class WebTestTest {
	/**
	 * TestServer.start does nothing after its first success in a JVM. The merge writes operator
	 * 9301 whether or not it already exists, so the setup can be repeated.
	 */
	@BeforeClass
	public static void server() throws Throwable {
		TestServer.start();
		try (MBillContext ctx = TestContext.login()) {
			ctx.getDBM().executeUpdate("merge into gp_operator (id, code, name) values (9301, 'administrator', 'Administrator')");
			ctx.setComplete();
		}
	}

	@Test
	public void loginThenOpenAndClose() throws Throwable {
		// WebTest logs in on the first fixed session id, and the requests after it log in again by
		// hand on the second.
		new WebTest(0, WebTestData.sids[0], "administrator").login();
		String resp = WebTestRequest.request(WebTestData.sids[1], WebTestCmd.createCmdTemplate("WebDoUIOpt", 6), "v", "login", "", "ctx", "[]", "true");
		// The login view's id is taken from the last element of the previous response; the command
		// sets User and clicks the ok button.
		resp = WebTestRequest.request(WebTestData.sids[1], WebTestCmd.createCmdTemplate("WebDoUICommand", 5), last(resp, "viewID"), "", "ctx",
				WebTestCmd.createCmd(WebTestCmd.setHeadValue("User", "administrator"), WebTestCmd.headButtonClicked("ok")), null);
		// The session id returned after login comes from the first element of the response and is
		// used for every request after it.
		String sid = JSONArray.fromObject(resp).getJSONObject(0).getString("__SID");
		resp = WebTestRequest.request(sid, WebTestCmd.createCmdTemplate("WebDoEntry", 6), "n", "", "subsys_SCM_rukudanView", "ctx", "[]", "true");
		String view = last(resp, "viewID");
		String close = WebTestCmd.createCmd(WebTestCmd.uiOpt("UIClose", -1, -1));
		// Closing the view answers with its id as closeID in the last element, so that id must
		// equal the id of the view just opened.
		assertEquals(view, last(WebTestRequest.request(sid, WebTestCmd.createCmdTemplate("WebDoUICommand", 5), view, "", "ctx", close, ""), "closeID"));
	}

	/**
	 * Returns the key from the last object of a JSON array response; an empty array makes the
	 * index -1, and getJSONObject fails on it.
	 */
	private static String last(String resp, String key) {
		JSONArray a = JSONArray.fromObject(resp);
		return a.getJSONObject(a.size() - 1).getString(key);
	}
}
