/*
 * Tests pluggable pieces through the host calls that use them. These are the delayed login centre,
 * the cookie writer, the local env cache, the data cache, session variables, the attachment
 * manager behind an image filter on an embedded Jetty server, and attachment search. The host
 * interfaces ILoginInfo, HttpServletRequest and HttpServletResponse are implemented by dynamic
 * proxies, each backed by a map or by fixed answers. Seeded rows use fixed ids in the 99xx range
 * and are deleted before being inserted again.
 */
package test.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.bokesoft.myerp.common.ContextUtil;
import com.bokesoft.myerp.common.VariableFacade;
import com.bokesoft.myerp.common.intf.Factories;
import com.bokesoft.myerp.common.intf.ILoginInfo;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.soa.ed.Task;

import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.DispatcherType;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.Test;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;

import test.search.TestBillDocIndexerInvoker;

/** T12: the login centres, the data cache, the session variables, the attachment manager and the image filter through the host calls that use them. */
public class PluginsTest {
	@Test
	public void delayedLoginReachesS_LOGIN() throws Throwable {
		MBillContext ctx = new MBillContext(MAP_C_ENV.createEnv(MAP_C_ENV.getDefaultDSN()));
		// Deleting before inserting keeps reruns from failing on the fixed id 9901. Role 3 matches
		// the RoleID the login info reports.
		ctx.executePrepareUpdate("delete from gp_operator where id = 9901", null);
		ctx.executePrepareUpdate("insert into gp_operator (id, code, name, password) values (9901, 'tom9901', 'Tom', 'pw')", null);
		ctx.executePrepareUpdate("delete from gp_optRole where optID = 9901", null);
		ctx.executePrepareUpdate("insert into gp_optRole values (9901, 3)", null);
		ctx.setComplete();
		// The map is a mutable HashMap copy because Map.of is immutable, and the login writes
		// values back through setters, such as the SessionID read below.
		Map<String, Object> info = new HashMap<String, Object>(Map.of("UserCode", "tom9901", "Password", "pw", "NeedPwd", true, "RoleID", 3,
				"CorpID", 1, "SessionMode", 0, "ComputerName", "Tom's PC", "KillOld", false, "WebInMid", false, "Env", ctx.getEnv()));
		// The proxy turns setX(v) into put("X", v), and getX() or isX() into get("X"). For
		// example, isNeedPwd reads NeedPwd, and setSessionID stores the SessionID used in the
		// query below.
		MAP_C_ENV.getLoginCenter().login(ctx, (ILoginInfo) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ILoginInfo.class },
				(p, m, a) -> m.getName().startsWith("set") ? info.put(m.getName().substring(3), a[0]) : info.get(m.getName().replaceFirst("get|is", ""))));
		// Runs the timed task once by hand with a null job context. The test then expects the
		// login's S_LOGIN row to appear.
		new TimedTask().execute(null);
		BKRowSet rst = ctx.getPrepareResultSet("select OPERATORID, COMPUTERNAME from S_LOGIN where SESSIONID = ?", new Object[] { info.get("SessionID") });
		// Re-queries up to 150 times, with a 100 ms pause after each query, about 15 seconds at
		// most. The loop stops as soon as a row appears.
		for (int i = 0; i < 150 && rst.bkSize() == 0; i++, Thread.sleep(100))
			rst = ctx.getPrepareResultSet("select OPERATORID, COMPUTERNAME from S_LOGIN where SESSIONID = ?", new Object[] { info.get("SessionID") });
		rst.bkFirst();
		// Columns are read by position: 1 is OPERATORID and 2 is COMPUTERNAME.
		assertEquals(9901, rst.bkGetInt(1));
		assertEquals("Tom's PC", rst.bkGetString(2));
		ctx.close();
	}

	/** A pending login whose batch fails stays pending for the next run. */
	@Test
	public void failedLoginBatchStaysPending() throws Throwable {
		Env env = MAP_C_ENV.createEnv(MAP_C_ENV.getDefaultDSN());
		Task task = new Task();
		// The proxy answers getEnv with env and getComputerName with a 102-character name. Every
		// other call gets 9903.
		task.put(TestLoginCenterDelayLogin.LOGININFO, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ILoginInfo.class },
				(p, m, a) -> m.getName().equals("getEnv") ? env : m.getName().equals("getComputerName") ? "PC".repeat(51) : 9903));
		// The default scheduler is held in standby while the task runs by hand, and started again
		// in finally, even if the assertion fails.
		Scheduler timer = new StdSchedulerFactory().getScheduler();
		timer.standby();
		try {
			// Registers the task as a pending login under id 9903 in the static manager.
			TestLoginCenterDelayLogin.LOGININFOMGR.put(9903, task);
			new TimedTask().execute(null);
			// remove both checks that the very same task is still pending and clears it, so the
			// static manager is left without it after the test.
			assertSame(task, TestLoginCenterDelayLogin.LOGININFOMGR.remove(9903));
		} finally {
			timer.start();
		}
	}

	/** A cookie the browser already sends goes back with its new value. */
	@Test
	public void changedCookieIsSent() {
		List<Object> sent = new ArrayList<Object>();
		// The request proxy answers getContextPath with /yigo. Every other call, getCookies
		// included, gets one cookie whose name carries the yigo. prefix.
		HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpServletRequest.class },
				(p, m, a) -> m.getName().equals("getContextPath") ? "/yigo" : new Cookie[] { new Cookie("yigo.MAP_DOM_SID", "c||myerp|1") });
		// Every response method records its first argument, and the test expects the first
		// recorded value to be the Cookie that was sent.
		HttpServletResponse res = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpServletResponse.class },
				(p, m, a) -> sent.add(a[0]));
		// The key is passed without the prefix that the request's cookie name carries.
		TestLoginCenter.setCookie(req, res, "MAP_DOM_SID", "c||myerp|2");
		assertEquals("c||myerp|2", ((Cookie) sent.get(0)).getValue());
	}

	@Test
	public void cachesAndPictures() throws Throwable {
		// Clears any context left on ContextUtil, so the calls below start with none.
		ContextUtil.set(null);
		Env env = MAP_C_ENV.createEnv(MAP_C_ENV.getDefaultDSN());
		TestLoginCenterLocal local = new TestLoginCenterLocal();
		// Sets, gets and deletes one env under one key; after the delete, the get must return
		// null.
		local.setCacheEnv(null, "c|myerp|9901", env);
		assertSame(env, local.getCacheEnv(null, "c|myerp|9901"));
		local.delCacheEnv(null, "c|myerp|9901");
		assertNull(local.getCacheEnv(null, "c|myerp|9901"));
		// The factory's data cache must be TestDataCache, or the cast throws ClassCastException.
		TestDataCache cache = (TestDataCache) Factories.createDateCache(null);
		cache.setData("c9901", "k", "v");
		// removeCache drops the c9901 cache, so k can no longer be read from it.
		cache.removeCache("c9901");
		assertNull(cache.getData("c9901", "k"));

		Env other = MAP_C_ENV.createEnv(MAP_C_ENV.getDefaultDSN());
		// Two envs with different session ids set the same variable name. Reading through env must
		// give its own value, not the one written later for other.
		env.setDSNSessionID("s9901");
		other.setDSNSessionID("s9902");
		new TestVarCacheManager().addVariable(env, "V9901", "mine");
		new TestVarCacheManager().addVariable(other, "V9901", "theirs");
		assertEquals("mine", VariableFacade.getVariable(env, "V9901"));

		// The same file name is uploaded to Images and to the DSN folder with different bytes. The
		// filter must serve the Images copy, {1, 2, 3}.
		new TestAttachmentMgr().uploadFile(env, new byte[] { 1, 2, 3 }, "/DSN/myerp/Images/p9901.png");
		new TestAttachmentMgr().uploadFile(env, new byte[] { 4 }, "/DSN/myerp/p9901.png");
		// Port 0 lets the system pick a free port, which is read back from the connector after
		// start.
		Server server = new Server(0);
		ServletContextHandler handler = new ServletContextHandler();
		// Only the filter is installed on the handler; there is no servlet behind it.
		handler.addFilter(TestImageFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST));
		server.setHandler(handler);
		server.start();
		try {
			String base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/img?__path=";
			HttpURLConnection c = (HttpURLConnection) new URL(base + "p9901.png").openConnection();
			assertEquals("image/png", c.getContentType());
			assertArrayEquals(new byte[] { 1, 2, 3 }, c.getInputStream().readAllBytes());
			// Both a missing name and a path that climbs out with ../ must answer 404.
			assertEquals(404, ((HttpURLConnection) new URL(base + "none.png").openConnection()).getResponseCode());
			assertEquals(404, ((HttpURLConnection) new URL(base + "../p9901.png").openConnection()).getResponseCode());
		} finally {
			// The server is stopped and both uploaded files are removed, even when an assertion
			// fails.
			server.stop();
			new java.io.File("data/cloud/DSN/myerp/Images/p9901.png").delete();
			new java.io.File("data/cloud/DSN/myerp/p9901.png").delete();
		}
	}

	/** Files a bill's attachments were indexed with (TestBillDocIndexerInvoker, TestAttachmentMgr) are found by the bill. */
	@Test
	public void attachmentsFoundByTheirBill() throws Throwable {
		MBillContext ctx = new MBillContext(MAP_C_ENV.createEnv(MAP_C_ENV.getDefaultDSN()));
		// Indexes two attachment paths for bill 9902 of haiyunbaojia. The search below must then
		// return both, with the pdf first.
		new TestBillDocIndexerInvoker().invokeAddAttachments(ctx, "doc", "9902", "haiyunbaojia", List.of("/a/9902.pdf", "/a/9902.xls"));
		// The first array element is the JSON query text. The reply is parsed as JSON and read for
		// its total and docs fields.
		JSONObject found = JSONObject.fromObject(new TestAttachmentMgr().invokeSearchAttachment(ctx.getEnv(),
				new Object[] { "{q:\"billid:9902 AND category:attachment\"}", "s9902" }, true));
		assertEquals(2, found.getInt("total"));
		assertEquals("/a/9902.pdf", found.getJSONArray("docs").getJSONObject(0).getString("filePath"));
		ctx.close();
	}
}
