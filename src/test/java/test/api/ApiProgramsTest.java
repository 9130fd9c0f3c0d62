package test.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import test.StdOut;
import test.TestContext;
import yigo.soa.TestServer;

/** T7: TestJobManager against the running server, TestBillDocument on the database. */
public class ApiProgramsTest {
	@Test
	public void jobSumsItsTasksOnTheServer() throws Throwable {
		TestServer.start();
		assertEquals(5050, new TestJobManager().test1());
	}

	/** TestBillDocument renames the Tax2 row its tax regulation names, saves it for good and prints its bill as XML. */
	@Test
	public void billDocumentSavesTheLinkedRow() throws Throwable {
		try (MBillContext ctx = TestContext.login()) {
			ctx.getDBM().executeUpdate("delete from CP_TAXREGULATION where BILLID = 1");
			ctx.getDBM().executeUpdate("insert into CP_TAXREGULATION (ID, TLEFT, BILLID, CODE) values (9701, 9702, 1, '111')");
			ctx.getDBM().executeUpdate("merge into CP_TAX2DTL values (9702, 'old')");
			ctx.setComplete();
			String printed = StdOut.of(() -> new TestBillDocument().testBillDocument());
			assertTrue(printed, printed.startsWith("old\n<?xml") && printed.contains("<V>9701</V><V>9702</V>"));
		}
		try (MBillContext ctx = TestContext.login()) {
			BKRowSet rst = ctx.getPrepareResultSet("select NAME from CP_TAX2DTL where ID = 9702", null);
			rst.bkFirst();
			assertEquals("222", rst.bkGetString(1));
		}
	}

	/** TestMidDao and TestUIDao end with their error when the bill cannot load (a settings bundle that is not there). */
	@Test
	public void daosEndWithTheirError() throws Exception {
		for (Class<?> program : new Class<?>[] { TestMidDao.class, TestUIDao.class }) {
			String printed = StdOut.ofJava("-DYIGO.CONFIG_BUNDLE_NAME=nosuch", program.getName());
			assertTrue(printed, printed.contains("BillMeta.xml (No such file or directory)") && printed.endsWith("exit=1"));
		}
	}

	@Test
	public void billDocumentArrayRunsUnderJUnit() {
		Result r = JUnitCore.runClasses(TestBillDocumentArray.class);
		assertTrue(r.getFailures().toString(), r.wasSuccessful());
		assertEquals(1, r.getRunCount());
	}
}
