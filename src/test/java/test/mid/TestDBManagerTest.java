package test.mid;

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
}
