/*
 * Evaluates the cloud formula functions through a viewer of the Test bill. Before each test,
 * CloudFormula is registered with the viewer's evaluator, and the bill is loaded and given ten
 * detail rows with ids 1 to 10. Formulas then run against that viewer to check slicing, task sums,
 * row splitting and merging, and DSN printing. The last two tests start the shared server for
 * cloud jobs and for a failing cloud expression.
 */
package yigo.soa.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billui.BillUIExp;
import com.bokesoft.myerp.billui.BillViewer;
import com.bokesoft.myerp.common.ContextUtil;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.core.App;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.BillMidLib.MBillDoc;
import com.bokesoft.myerp.soa.CloudLadder;
import com.bokesoft.myerp.soa.ed.Task;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import test.TestContext;
import yigo.soa.TestServer;

/** The cloud formula functions (P7) and the cloud job (P8), evaluated by a viewer of the bill "Test". */
public class CloudFormulaTest {
	private MBillContext ctx;
	private BillViewer bv;

	@Before
	public void viewer() throws Throwable {
		// Registered before the viewer is built, so its evaluator can find these functions.
		BillUIExp.registerExFunction(new CloudFormula());
		ctx = TestContext.login();
		BillDocument doc = new BillDocument(ctx.getEnv(), App.getMetaTable("Test"));
		MBillDoc.loadObject(ctx, doc);
		// Detail rows 1 to 10 in table 1 are what RowDivide splits and RowReduce merges back.
		for (int i = 1; i <= 10; i++) {
			doc.getRst(1).bkInsertRow();
			doc.getRst(1).bkUpdateObject("ID", i);
		}
		bv = new BillViewer(App.getGlobalViewerMgr(), doc);
	}

	@After
	public void close() {
		ctx.close();
	}

	private Object eval(String exp) throws Throwable {
		return bv.getUIExp().evaluate(exp, "test");
	}

	@Test
	public void functions() throws Throwable {
		// Dividing 1 to 10 in steps of 3 gives the slices 1-3, 4-6, 7-9 and 10-10, four in all,
		// the last being 10 to 10.
		List<?> slices = (List<?>) eval("TestDivide(3,1,10)");
		assertEquals(4, slices.size());
		assertArrayEquals(new int[] { 10, 10 }, (int[]) slices.get(3));

		// The call returns true and leaves the sum of 1 to 10, 55, in field jieguo.
		assertEquals(true, eval("testcaltask(1,10)"));
		assertEquals(55, bv.getValue("jieguo"));
		Task task = new Task();
		task.setParameter(new int[] { 4, 6 });
		// With a task in viewer variable __taskcloud, TestCalTask sums that task's range 4 to 6,
		// giving 4+5+6 = 15, not the formula's 1 to 10.
		bv.getUIVariable().put("__taskcloud", task);
		assertEquals(15, eval("TestCalTask(1,10)"));

		// TestCalExp reads the task id and elements from the JSON in __jsoncloud and writes its
		// message to DIS_RESULTS under that id.
		bv.getUIVariable().put("__jsoncloud", "{\"taskID\":\"t7\",\"element\":[1,3]}");
		eval("TestCalExp()");
		assertEquals("Hello 分布式计算:[1,3],此信息为taskID:t7处理结果", CloudLadder.getProvider().getData("DIS_RESULTS", "t7", "DATA", "RESULT"));

		// RowDivide(1,4) splits the ten rows in fours, giving 4, 4 and 2, so there are three
		// documents and the last has two rows.
		List<BillDocument> docs = (List<BillDocument>) eval("RowDivide(1,4)");
		assertEquals(3, docs.size());
		assertEquals(2, docs.get(2).getRst(1).bkSize());
		// The context is set in ContextUtil and given the pieces as attribute __docList before
		// RowReduce runs.
		ContextUtil.set(ctx);
		ctx.setAttribute("__docList", docs);
		eval("RowReduce(1)");
		// After merging, table 1 again holds ten rows, and the last has id 10.
		BKRowSet rst = bv.getBillDoc().getRst(1);
		assertEquals(10, rst.bkSize());
		assertTrue(rst.bkLast());
		assertEquals(10, rst.bkGetInt("ID"));
	}

	@Test
	public void testCalPrintsDSNWithPasswordMasked() throws Throwable {
		ctx.getDBM().executeUpdate("delete from DSN where ID = 9101");
		ctx.getDBM().executeUpdate("insert into DSN (ID, CODE, DB_URL, DB_PASS) values (9101, 'LD', 'jdbc:ld', 'pw')");
		ctx.setComplete();
		// System.out is swapped for a UTF-8 buffer around the evaluation and restored in finally,
		// so output after this test still reaches the console.
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true, "UTF-8"));
		try {
			eval("TestCal()");
		} finally {
			System.setOut(out);
		}
		String printed = bytes.toString("UTF-8");
		assertTrue(printed.contains("server.db.LD.url=jdbc:ld"));
		// The url of DSN LD prints in full, while its password prints masked.
		assertTrue(printed.contains("server.db.LD.pass=******"));
	}

	@Test
	public void cloudJobMapsEachSliceOnTheServer() throws Throwable {
		TestServer.start();
		// The job is given slicing, mapping and merging formulas, and the merged total of 1 to 10,
		// 55, lands in field yunjieguo, which is cleared before the second run.
		eval("CloudJob({TestDivide(3,1,10)},{com.bokesoft.myerp.soa.ed.MyMap},{TestMerger()})");
		assertEquals(55, bv.getValue("yunjieguo"));
		bv.setValue("yunjieguo", null);
		// The second run uses four slices and two more arguments, an empty one and true, and must
		// reach the same total.
		eval("CloudJob({TestDivide(4,1,10)},{com.bokesoft.myerp.soa.ed.MyMap},{TestMerger()},{},true)");
		assertEquals(55, bv.getValue("yunjieguo"));
	}

	/** The server has no CloudExp for the distribute dispatcher: the formula fails with its answer, and leaves no pool threads. */
	@Test
	public void cloudExpReportsTheServersFailure() throws Throwable {
		TestServer.start();
		// The count taken before the call is the baseline. After the failure the loop waits up to
		// two seconds for extra pool threads to end.
		long before = poolThreads();
		try {
			eval("CloudExp(TestDivide(3,1,10),{TestCalExp()},{})");
			fail();
		} catch (Throwable e) {
			assertEquals("没有找到实现类", e.getMessage());
		}
		for (int i = 0; i < 20 && poolThreads() > before; i++)
			Thread.sleep(100);
		assertEquals(before, poolThreads());
	}

	/**
	 * Counts live threads named pool-N-thread-M, the naming that Executors' default thread factory
	 * uses.
	 */
	private static long poolThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().matches("pool-\\d+-thread-\\d+")).count();
	}
}
