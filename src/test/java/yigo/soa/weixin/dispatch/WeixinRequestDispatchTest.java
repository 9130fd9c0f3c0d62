/*
 * Checks the "my orders" WeChat query through the dispatcher. A class-level setup binds an
 * operator to an openid and gives it two orders; each test then sends a JSON request with a user
 * and password and compares the reply's message field.
 */
package yigo.soa.weixin.dispatch;

import static org.junit.Assert.assertEquals;

import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

import test.TestContext;

/** WeChat "my orders" (P9). */
public class WeixinRequestDispatchTest {
	@BeforeClass
	public static void rows() throws Throwable {
		try (MBillContext ctx = TestContext.login()) {
			// Merge rather than insert, so a rerun finds the operator already there without
			// failing.
			ctx.getDBM().executeUpdate("merge into gp_operator (id, code, openid, password) values (9301, 'wx', 'o-9301', 'pw')");
			// Clearing first keeps reruns from adding duplicate orders that would change the
			// expected list.
			ctx.getDBM().executeUpdate("delete from scm_cpp_purchase_orderhead where maker = 9301");
			ctx.getDBM().executeUpdate("insert into scm_cpp_purchase_orderhead values ('W-1', 'paid', 10.5, 9301), ('W-2', 'sent', 3, 9301)");
			ctx.setComplete();
		}
	}

	private static String message(Object... params) throws Throwable {
		// Only the message field of the JSON reply is checked; the context is null and the two
		// strings are empty.
		return JSONObject.fromObject(new WeixinRequestDispatch().dispatch(null, "", "", params)).getString("message");
	}

	private static String query(String openid) {
		return "{\"msgType\":\"remote_text\",\"serviceKey\":\"我的订单\",\"param\":\"\",\"toUserName\":\"" + openid + "\"}";
	}

	@Test
	public void myOrders() throws Throwable {
		// The amount 3 is stored without decimals yet is expected back as 3.0, and the orders are
		// listed in the order W-1, W-2.
		assertEquals("订单1: W-1 paid 10.5\n订单2: W-2 sent 3.0\n", message(query("o-9301"), "wx", "pw"));
		// Valid credentials but an openid with no bound operator gets the not-bound reply.
		assertEquals("您还没有绑定商城账号哦！", message(query("nobody"), "wx", "pw"));
	}

	@Test
	public void badRequests() throws Throwable {
		assertEquals("param size must be 3", message(query("o-9301"), "u"));
		// A request with no toUserName or param is expected to fail as a system error.
		assertEquals("system error!", message("{\"msgType\":\"remote_text\",\"serviceKey\":\"我的订单\"}", "wx", "pw"));
		assertEquals("request unauthorized!", message(query("o-9301"), "wx", "wrong"));
	}
}
