/*
 * Lists the roles of a fixed user code through a test context and prints each role's id, code and
 * name. The inner query collects the user's operator-group ids plus the operator's own id,
 * matching the code case-insensitively. The outer query turns those ids into distinct roles whose
 * status is 0 or 1. Errors are printed, and the context is closed in finally.
 */
package test;

import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.io.CloseUtil;
import com.bokesoft.myerp.common.rowset.BKRowSet;

import org.junit.Test;

public class TestRole {

	@Test
	public void test() {
		IContext context = null;
		try {
			context = TestContext.getContext();
			String sUserCode = "administrator";
			String SQL_GETUSERGROUP = "select operatorgroupid as id from gp_optgrpopt where operatorid in (select id from gp_operator where upper(code)=upper('%s')) union select id from gp_operator where upper(code)=upper('%s')";
			// Both %s slots receive the same code, and it is pasted straight into the SQL text.
			String sSQL = String.format(SQL_GETUSERGROUP, sUserCode, sUserCode);
			sSQL = "select distinct r.id as id, r.code as code, r.name as name  from GP_OPTRole p left join GP_Roles r on p.roleid=r.id  where p.optid in(" + sSQL + ") and r.status in(0,1)";

			BKRowSet rs = context.executeSQL(sSQL);
			int rowCount = rs.bkSize();

			for (int i = 0; i < rowCount; i++) {
				// Row positions are 1-based, so loop index i maps to row i + 1.
				rs.bkAbsolute(i + 1);
				System.out.println("Role.ID:" + rs.bkGetObject(1));
				System.out.println("Role.Code:" + rs.bkGetObject(2));
				System.out.println("Role.Name:" + rs.bkGetObject(3));
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		} finally {
			CloseUtil.close(context);
		}
	}

}
