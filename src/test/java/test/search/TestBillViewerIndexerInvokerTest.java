package test.search;

import static org.junit.Assert.assertEquals;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billui.BillViewer;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

import java.util.UUID;

import net.sf.json.JSONObject;

import org.junit.Test;

import test.TestContext;

/** T14: a TEST bill indexed as TestSearchSOASyn does is found by its terms, at once and by task id, until removed. */
public class TestBillViewerIndexerInvokerTest {
	@Test
	public void indexQueryRemove() throws Throwable {
		MBillContext ctx = TestContext.login();
		ctx.getDBM().executeUpdate("merge into TEST_HEAD (BILLID, BILLDATE) values (515901, timestamp '2013-01-02 03:04:05')");
		ctx.setComplete();
		Env env = ctx.getEnv();
		BillDocument doc = new BillDocument(env, ctx.getMetaTable("TEST"));
		doc.setTableFilter(0, "BillID=515901");
		doc.setBillID(515901);
		BillViewer viewer = new BillViewer(null, doc);
		viewer.getUIOperationCenter().doOpt("OpenBill");
		viewer.show(false, false);
		TestBillViewerIndexerInvoker2 invoker = new TestBillViewerIndexerInvoker2();
		invoker.invokeAddIndex(viewer, true);
		String q = "{\"q\":\"metaKey:test AND (billid:[515900 TO *] AND 20130102030405)\"}";
		JSONObject hits = JSONObject.fromObject(invoker.invokeSearchIndex(env, new Object[] { q, "#" }, true));
		assertEquals(1, hits.getInt("total"));
		assertEquals("515901", hits.getJSONArray("docs").getJSONObject(0).getString("billid"));

		String taskID = UUID.randomUUID().toString();
		invoker.invokeSearchIndex(env, new Object[] { "{\"q\":\"caption:测试单 AND billid:515901\"}", taskID }, false);
		String result = "{success:false}";
		for (int i = 0; i < 100 && result.equals("{success:false}"); i++) {
			Thread.sleep(50);
			result = invoker.invokeQueryResults(env, taskID);
		}
		assertEquals(1, JSONObject.fromObject(result).getInt("total"));

		invoker.invokeRemoveIndex(viewer);
		assertEquals(0, JSONObject.fromObject(invoker.invokeSearchIndex(env, new Object[] { q, "#" }, true)).getInt("total"));
		ctx.close();
	}
}
