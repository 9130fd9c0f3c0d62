/*
 * Seeds an operator, its group, three roles with status 0, 1 and 2, and their links, then commits.
 * It captures what TestRole prints and finally deletes the rows by id range. User 91701 owns role
 * 91711 and belongs to group 91702, which owns roles 91712 and 91713.
 */
package test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

import java.util.Arrays;

import org.junit.Test;

public class TestRoleTest {
	/**
	 * Each row is a table-and-columns clause followed by its bound values. All ids lie between
	 * 91701 and 91713, so the cleanup's between range covers every one of them.
	 */
	private static final Object[][] ROWS = { { "gp_operator (id, code) values (?, ?)", 91701, "administrator" },
			{ "gp_optgrpopt (operatorid, operatorgroupid) values (?, ?)", 91701, 91702 },
			{ "GP_OPTRole (optid, roleid) values (?, ?)", 91701, 91711 }, { "GP_OPTRole (optid, roleid) values (?, ?)", 91702, 91712 },
			{ "GP_OPTRole (optid, roleid) values (?, ?)", 91702, 91713 }, { "GP_Roles (id, code, status) values (?, ?, ?)", 91711, "R1", 0 },
			{ "GP_Roles (id, code, status) values (?, ?, ?)", 91712, "R2", 1 }, { "GP_Roles (id, code, status) values (?, ?, ?)", 91713, "R3", 2 } };

	/** The user's own role and its group's active one are listed; a role of another status is not. */
	@Test
	public void listsTheRolesOfTheUserAndItsGroups() throws Throwable {
		try (MBillContext ctx = TestContext.login()) {
			for (Object[] r : ROWS)
				ctx.getDBM().executePrepareUpdate("insert into " + r[0], Arrays.copyOfRange(r, 1, r.length));
			ctx.setComplete();
			try {
				String out = StdOut.of(() -> new TestRole().test());
				assertTrue(out, out.contains("Role.ID:91711\nRole.Code:R1\n") && out.contains("Role.ID:91712\nRole.Code:R2\n"));
				// Role 91713 has status 2, so its absence shows the status filter at work, while
				// 91712 with status 1 must still appear.
				assertFalse(out, out.contains("91713"));
			} finally {
				// Cleanup runs even when an assertion fails. It deletes by range in each of the
				// four tables, so rows left by an earlier run go too.
				for (String t : new String[] { "gp_operator where id", "gp_optgrpopt where operatorid", "GP_OPTRole where optid", "GP_Roles where id" })
					ctx.getDBM().executePrepareUpdate("delete from " + t + " between ? and ?", new Object[] { 91701, 91713 });
				ctx.setComplete();
			}
		}
	}
}
