/*
 * Runs ad hoc database checks against a context from TestContext. test3 reads s_login, changes one
 * row's COMPUTERNAME to a random value, reads the table again and then marks the work complete.
 * test2 runs a grouped stock query and then narrows the row set with an in-memory filter. main
 * initialises the URL handler, runs test3 and exits the JVM. Each test closes its context in
 * finally.
 */
package test.mid;

import com.bokesoft.myerp.common.io.CloseUtil;
import com.bokesoft.myerp.common.midproxy.RequestImplFactory;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.db.DBManager;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

import org.junit.Test;

import test.TestContext;

public class TestDBManager {

	public static void main(String[] args) {
		try {
			// main sets up the URL handler itself before it builds any context, because when the
			// tests run under JUnit this method is never called.
			RequestImplFactory.initURLHandler();
			
			TestDBManager t = new TestDBManager();
			t.test3();
		} catch (Throwable e) {
			e.printStackTrace();
		}finally{
			// Because System.exit sits in finally, the JVM ends whether or not test3 threw.
			System.exit(0);
		}
	}
	@Test
	public void test3() throws Throwable{
		BKRowSet rst;
		MBillContext context = TestContext.getContext();
		try {
			rst = context.getDBM().getResultSet("select sessionID, COMPUTERNAME from s_login");
			System.out.println(rst);
			// Only the row with sessionID 22000 is changed, and Math.random gives a new value on
			// each run, so if that row exists the second select prints a different COMPUTERNAME.
			context.getDBM().executeUpdate("update s_login set COMPUTERNAME='" + Math.random() + "' where sessionID=22000");
			rst = context.getDBM().getResultSet("select sessionID, COMPUTERNAME from s_login");
			System.out.println(rst);
			// setComplete is reached only if both selects and the update succeed, because an
			// exception skips straight to the close in finally.
			context.getDBM().setComplete();
		} finally {
			CloseUtil.close(context);
		}
	}
	
	@Test
	public void test2() throws Throwable{
		BKRowSet rst;
		MBillContext context = TestContext.getContext();
		try {
			DBManager dbm = context.getDBM();
			
			StringBuilder sql = new StringBuilder();
			sql.append("select");
			sql.append(" MaterialID as MTLID,MTLUNIT1 as UNIT1,WHSID as WHID,MTLMODEL1 as MODEL,MPROP as MTLSTATUS,");
			sql.append("STRIPECODE as stripecode,BATCHNO as BATCHNO,BATCHCODE as BATCHCODE,");
			sql.append("RKNO as INNO,RKID as RKDTLID,SUPPLIER as SUPPLIER,COUNTRY as COUNTRY,PACKING as PACKING,PONO as PONO,");
			sql.append("sum(Amount) as AMOUNT1 ");
			sql.append("from V_CheckMtl6Stock ");
			sql.append("group by MaterialID,MTLUNIT1,WHSID,MTLMODEL1,MPROP,");
			sql.append("STRIPECODE,BATCHNO,BATCHCODE,RKNO,RKID,SUPPLIER,COUNTRY,PACKING,PONO ");
			sql.append("order by RKNO,RKID ");
			
			rst = dbm.getResultSet(sql.toString());
			
			System.out.println(rst.bkSize());
			// The filter uses the aliases from the select (MTLID, UNIT1, WHID, MODEL and so on),
			// not the view's column names, so renaming an alias above means changing this string
			// too.
			String filter = "MTLID=30592 and UNIT1=30492 and WHID=15211  and MODEL='EEE1CA100SR  用于家用电器' and BATCHCODE='.'  and MTLSTATUS=10000 and stripecode=''  and BATCHNO=''  and INNO='200905070418' and RKDTLID='34649'  and SUPPLIER='' and COUNTRY=10800 and PONO='' ";
			rst.setFilter(filter);
			System.out.println(">>" + rst.bkSize());
			rst.bkBeforeFirst();
			while (rst.bkNext()) {
				System.out.println(">>>" + rst.bkGetString(1) + " " + rst.bkGetString(2) + " " + rst.bkGetString(3));
			}
		} finally {
			CloseUtil.close(context);
		}
	}
}
