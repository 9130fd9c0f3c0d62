/*
 * Starts the test server once, then checks the menu push. createMenu's result is read as an array
 * of call name, corporation id and menu JSON. A second test posts directly with sendHttpRequest
 * and expects the reply to carry the posted type and password.
 */
package yigo.soa.weixin.web.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

import test.TestContext;
import yigo.soa.TestServer;
import yigo.soa.weixin.dispatch.InvokeWeixinAPIRequest;

/** WeChat menu push (P11) to the gateway named by the settings, on this machine's server. */
public class WeixinUICreateMenuTest {
	@BeforeClass
	public static void server() throws Exception {
		// Runs once before all tests, so both share one server.
		TestServer.start();
	}

	@Test
	public void pushesSortedMenu() throws Throwable {
		try (MBillContext ctx = TestContext.login()) {
			// createMenu reads the menu rows of this corporation.
			ctx.getEnv().setCorpID(9303);
			ctx.getDBM().executeUpdate("delete from cp_cpp_custommenus where corpid = 9303");
			// B is inserted before A, yet A is expected first, so the order follows the sixth
			// column (1 for A, 2 for B) rather than insertion; B1 names 9311 (B) as its parent.
			ctx.getDBM().executeUpdate("insert into cp_cpp_custommenus values (9311, 'B', -1, 'kb', 1, 2, 9303), (9312, 'A', -1, 'ka', 1, 1, 9303),"
					+ " (9313, 'B1', 9311, 'kb1', 2, 1, 9303)");
			ctx.setComplete();
			JSONArray received = JSONArray.fromObject(WeixinUICreateMenu.createMenu(ctx));
			assertEquals("updateWeixinMenu", received.getString(0));
			assertEquals("9303", received.getString(1));
			JSONArray buttons = JSONObject.fromObject(received.getString(2)).getJSONArray("button");
			assertEquals("A", buttons.getJSONObject(0).getString("name"));
			JSONObject b = buttons.getJSONObject(1);
			// A button with sub-buttons is expected to have no key of its own; its child carries
			// the key instead.
			assertFalse(b.has("key"));
			assertEquals("kb1", b.getJSONArray("sub_button").getJSONObject(0).getString("key"));
		}
	}

	@Test
	public void httpRequestPostsTheForm() throws Throwable {
		// Arguments are type, corporation id, body, user and password.
		JSONObject fields = JSONObject.fromObject(InvokeWeixinAPIRequest.sendHttpRequest("menu", "9303", "{}", "u", "p"));
		assertEquals("menu", fields.getString("type"));
		assertEquals("p", fields.getString("password"));
	}
}
