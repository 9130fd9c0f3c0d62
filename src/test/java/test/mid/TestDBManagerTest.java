package test.mid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

import org.junit.Test;

import test.TestContext;

public class TestDBManagerTest {
	private static final Object[] ID = { 22000 };

	/** test3 renames the login row 22000 and commits. */
	@Test
	public void test3CommitsItsUpdate() throws Throwable {
		try (MBillContext c = TestContext.login()) {
			c.getDBM().executePrepareUpdate("delete from S_LOGIN where SESSIONID=?", ID);
			c.getDBM().executePrepareUpdate("insert into S_LOGIN (SESSIONID, COMPUTERNAME) values (?, 'pc')", ID);
			c.setComplete();
		}
		new TestDBManager().test3();
		try (MBillContext c = TestContext.login()) {
			BKRowSet rst = c.getPrepareResultSet("select COMPUTERNAME from S_LOGIN where SESSIONID=?", ID);
			assertTrue(rst.bkFirst());
			assertNotEquals("pc", rst.bkGetString(1));
			c.getDBM().executePrepareUpdate("delete from S_LOGIN where SESSIONID=?", ID);
			c.setComplete();
		}
	}

	/** TestDBCommands' five rows go in by the generated inserts, their text as given, and setFail undoes them. */
	@Test
	public void generatedInsertsRollBack() throws Throwable {
		String sql = "select CODE from GP_OPERATOR where ID between 10001 and 10005 order by ID";
		try (MBillContext c = TestContext.login()) {
			c.getDBM().genSQLs(TestDBCommands.createBKRowSet(), "GP_OPERATOR", true, true, false).executePrepare();
			BKRowSet rst = c.getDBM().getResultSet(sql);
			assertEquals(5, rst.bkSize());
			rst.bkAbsolute(3);
			assertEquals("';drop database;//3", rst.bkGetString(1));
			c.setFail();
			assertEquals(0, c.getDBM().getResultSet(sql).bkSize());
		}
	}
}
