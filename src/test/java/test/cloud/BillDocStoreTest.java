/*
 * Seeds one haiyunbaojia bill, loads it, and indexes it through the factory's indexer invoker. It
 * then loads the haiyunbaojiaView list twice, capturing what is printed. A filtered load must
 * print a query that carries the filter and return the bill's row in table 2. An unfiltered load
 * prints a query with only the metaKey clause.
 */
package test.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.common.intf.Factories;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.core.App;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.BillMidLib.MBillDoc;

import org.junit.Test;

import test.StdOut;
import test.TestContext;

/** T11: the list view haiyunbaojiaView loaded through the plugged TestBillDocStore from a bill the project's invokers indexed. */
public class BillDocStoreTest {
	@Test
	public void viewRowsFromTheIndex() throws Throwable {
		MBillContext ctx = TestContext.login2();
		// merge keeps the seed repeatable across runs for bill 9901.
		ctx.getDBM().executeUpdate("merge into HAIYUNBAOJIA (BILLID, HCORPID, BILLNO) values (9901, 1, 'HY-9901')");
		ctx.setComplete();
		BillDocument bill = new BillDocument(ctx.getEnv(), App.getMetaTable("haiyunbaojia"));
		// The filter restricts the first table to the seeded bill before loading, so the document
		// indexed next holds that bill.
		bill.setTableFilter(0, "BillID=9901");
		MBillDoc.loadObject(ctx, bill);
		Factories.createBillDocIndexerInvoker(null).invokeAddIndex(ctx, bill);

		BillDocument view = new BillDocument(ctx.getEnv(), App.getMetaTable("haiyunbaojiaView"));
		// The value billid:9901 is expected back unchanged, inside parentheses, in the printed
		// query.
		view.paraDictionary.put("Term__searchFilter_0", "billid:9901");
		String printed = StdOut.of(() -> MBillDoc.loadObject(ctx, view));
		assertTrue(printed, printed.contains("{q:\"*:* AND (billid:9901) AND metaKey:haiyunbaojia\""));
		// Table 0 of the view stays unloaded; the indexed rows arrive in table 2.
		assertNull(view.getRst(0));
		BKRowSet rows = view.getRst(2);
		assertEquals(1, rows.bkSize());
		rows.bkFirst();
		assertEquals("HY-9901", rows.bkGetString("BILLNO"));

		BillDocument all = new BillDocument(ctx.getEnv(), App.getMetaTable("haiyunbaojiaView"));
		printed = StdOut.of(() -> MBillDoc.loadObject(ctx, all));
		assertTrue(printed, printed.contains("{q:\"*:* AND metaKey:haiyunbaojia\""));
		ctx.close();
	}
}
