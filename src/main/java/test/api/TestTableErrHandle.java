/*
 * Passes a query that matches no rows, because of where 1=2, to the database manager's
 * tableErrHandle and prints any error it throws.
 */
package test.api;

import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

import org.junit.Test;

import test.TestContext;

public class TestTableErrHandle{

	@Test
	public void testTableErrHandle(){
		String sql = null;
		MBillContext context = TestContext.getContext();

		//--------------正确情况示例------------------
		sql = "select * from CP_bumen where 1=2 ";
		try{
			context.getDBM().tableErrHandle(sql);
		}
		catch(Throwable ex){
			ex.printStackTrace();
		}
		finally{
			try{
			// Closing in finally releases the context whether or not tableErrHandle threw; an
			// error from close is printed as well.
			context.close();
			}
			catch(Throwable e){
				e.printStackTrace();
			}
		}
	}

}
