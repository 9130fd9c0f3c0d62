/*
 * Checks both login helpers by running one query on each connection. try-with-resources closes
 * each context even when an assertion fails.
 */
package test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

import org.junit.Test;

public class TestContextTest {
	@Test
	public void loginQueriesTheDatabase() throws Throwable {
		try (MBillContext ctx = TestContext.login()) {
			assertEquals(Boolean.TRUE, ctx.getAttribute("noAlert"));
			// The bound 41 must come back as 42, which shows the parameter was applied. The test
			// expects the column aliased V to be found by the name v.
			BKRowSet rst = ctx.getPrepareResultSet("select ? + 1 as V", new Object[] { 41 });
			assertTrue(rst.bkFirst());
			assertEquals(42, rst.bkGetInt("v"));
		}
		try (MBillContext ctx = TestContext.login2()) {
			assertTrue(ctx.getPrepareResultSet("select count(*) from SYS_AUTONUMBER", null).bkFirst());
		}
	}
}
