/*
 * Creates an environment for the default data source, wraps it as a context and obtains a
 * DBManager for it. It then runs a parameterised select of the GP_OPERATOR row with ID 1 and
 * prints its NAME column when bkFirst finds a row. It runs from main or as a JUnit 4 test.
 */
package test.mid;

import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.io.CloseUtil;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.db.DBManager;
import com.bokesoft.myerp.mid.db.DBManagerFactory;
import com.bokesoft.myerp.mid.proxy.DBContextAdapter;

import org.junit.Test;

public class TestDBContext{
	public static void main(String[] args) {
		try {
			TestDBContext t=new TestDBContext();
			t.test1();
		} catch (Throwable e) {
			e.printStackTrace();
		} 		
	}
	
	@Test
	public void test1() throws Throwable {		
			
			Env env = MAP_C_ENV.createEnv(MAP_C_ENV.getDefaultDSN());
			IContext ctx = new DBContextAdapter(env);
			DBManager dbm = DBManagerFactory.getDBManager(ctx);
			try {
				

				BKRowSet rst = dbm.getPrepareResultSet("select * from GP_OPERATOR where ID=?", new Object[] { 1 });
				if(rst.bkFirst())
				{
					System.out.println(rst.bkGetString("NAME"));
				}
			} finally {
				// The manager is closed before the context, even when the query throws.
				CloseUtil.close(dbm);
				CloseUtil.close(ctx);				
			}
			
				
	}

}
