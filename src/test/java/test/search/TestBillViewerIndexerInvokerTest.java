package test.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billui.BillViewer;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

import java.util.UUID;

import net.sf.json.JSONObject;

import org.junit.Test;

import test.TestContext;

/**
 * T14: a TEST bill indexed as TestSearchSOASyn does is found by its query, with its detail rows, at
 * once and by task id, until removed.
 */
public class TestBillViewerIndexerInvokerTest {
	@Test
	public void indexQueryRemove() throws Throwable {
		MBillContext ctx = TestContext.login();
		ctx.getDBM().executeUpdate("merge into TEST_HEAD (BILLID, BILLDATE) values (515901, timestamp '2013-01-02 03:04:05')");
		ctx.getDBM().executeUpdate("merge into TEST_DTL values (5159011, 515901, 17)");
		ctx.getDBM().executeUpdate("merge into TEST_DTL values (5159012, 515901, 18)");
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
		Object[] q = { "{\"q\":\"metaKey:TEST\"}", "#" };
		JSONObject hit = hit(invoker.invokeSearchIndex(env, q, true));
		assertEquals("[17,18]", hit.getJSONObject("details").getJSONArray("AMOUNT").toString());

		String taskID = UUID.randomUUID().toString();
		invoker.invokeSearchIndex(env, new Object[] { q[0], taskID }, false);
		String result = "{success:false}";
		for (int i = 0; i < 100 && result.equals("{success:false}"); i++) {
			Thread.sleep(50);
			result = invoker.invokeQueryResults(env, taskID);
		}
		assertNotNull(hit(result));

		invoker.invokeRemoveIndex(viewer);
		assertNull(hit(invoker.invokeSearchIndex(env, q, true)));
		ctx.close();
	}

	/** An indexer that fails on bill 1 and leaves the others. */
	public static class FailsOnBill1 extends TestBillDocIndexerInvoker {
		@Override
		public void invokeAddIndex(IContext context, BillDocument billdoc) {
			if (billdoc.getTableFilter(0).equals("BillID=1"))
				throw new IllegalStateException("bill 1");
		}
	}

	/** TestIndex: a slice whose bill fails ends the run with its failure; the other slice does not wait forever. */
	@Test(timeout = 30000)
	public void indexRunEndsWhenASliceFails() throws Throwable {
		try (MBillContext ctx = TestContext.login()) {
			ctx.getDBM().executeUpdate("merge into WM_OUTBOUND_NOTICE_HEADER (BILLID, NO) values (1, 'OTB1'), (2500001, 'OTB2')");
			ctx.setComplete();
		}
		System.setProperty("intf.IBillDocIndexerInvoker", FailsOnBill1.class.getName());
		try {
			assertEquals("bill 1", assertThrows(IllegalStateException.class, TestIndex::test2).getMessage());
		} finally {
			System.clearProperty("intf.IBillDocIndexerInvoker");
		}
	}

	/** The hit of bill 515901 in the results; null when there is none. */
	private static JSONObject hit(String results) {
		for (Object doc : JSONObject.fromObject(results).getJSONArray("docs"))
			if (((JSONObject) doc).getString("billid").equals("515901"))
				return (JSONObject) doc;
		return null;
	}
}
