/*
 * Runs the database-manager test programs against a logged-in context. test3 must commit its
 * change to a seeded S_LOGIN row, which a fresh context then reads and deletes. TestDBContext must
 * pass under JUnit with one test. TestDBCommands' main is run in a separate JVM, and its output
 * and exit status are checked.
 */
package test.mid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import test.StdOut;
import test.TestContext;

public class TestDBManagerTest {
	/**
	 * One session id is shared by the seeding, the check and the cleanup, so all three address the
	 * same S_LOGIN row.
	 */
	private static final Object[] ID = { 22000 };

	/** test3 renames the login row 22000 and commits. */
	@Test
	public void test3CommitsItsUpdate() throws Throwable {
		// Deleting before inserting keeps the seed repeatable when an earlier run left row 22000
		// behind.
		try (MBillContext c = TestContext.login()) {
			c.getDBM().executePrepareUpdate("delete from S_LOGIN where SESSIONID=?", ID);
			c.getDBM().executePrepareUpdate("insert into S_LOGIN (SESSIONID, COMPUTERNAME) values (?, 'pc')", ID);
			c.setComplete();
		}
		new TestDBManager().test3();
		// The row is read back through a new context, so a name other than pc shows that test3's
		// change reached the database.
		try (MBillContext c = TestContext.login()) {
			BKRowSet rst = c.getPrepareResultSet("select COMPUTERNAME from S_LOGIN where SESSIONID=?", ID);
			assertTrue(rst.bkFirst());
			assertNotEquals("pc", rst.bkGetString(1));
			c.getDBM().executePrepareUpdate("delete from S_LOGIN where SESSIONID=?", ID);
			c.setComplete();
		}
	}

	@Test
	public void dbContextRunsUnderJUnit() {
		Result r = JUnitCore.runClasses(TestDBContext.class);
		assertTrue(r.getFailures().toString(), r.wasSuccessful());
		assertEquals(1, r.getRunCount());
	}

	/** main runs testDBCMD and then testDBCMD2, each printing four blank lines. */
	@Test
	public void dbCommandsMainRunsBothSteps() throws Exception {
		String printed = StdOut.ofJava(TestDBCommands.class.getName());
		// Two steps of four println calls each give eight newline characters in a row, and the
		// exit marker after them shows that the child JVM ended with status 0.
		assertTrue(printed, printed.contains("\n\n\n\n\n\n\n\nexit=0"));
	}
}
