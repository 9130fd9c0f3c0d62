/*
 * Runs database functions through TestExp2 expressions, with an anonymous ExpContextImpl mapping
 * function names to handlers. main logs in first and then runs only testDBSQL2. If login throws,
 * the error is printed and the query still runs.
 */
package test.api;

import com.bokesoft.myerp.billui.common.QueryFunctionHelper;
import com.bokesoft.myerp.core.App;
import com.bokesoft.myerp.core.BKMSysBase;

import test.TestContext;
import test.exp.TestExp2;

public class TestDBQuery {

	public static void main(String[] args) {
		
		//使用Yigo系统登录
		try {
			TestContext.login();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		testDBSQL2();
	}
	
	static void testDBSQL() {

		TestExp2 te = new TestExp2(new TestExp2.ExpContextImpl() {
			@Override
			public Object functionEval(String name, Object[] paras) throws Throwable {
				// Names match ignoring case; each parameter becomes text through + "", so the two
				// braced statements become a two-element SQL array for one batch query on the
				// global Env, and zero parameters return null.
				if("DBBatchSQL".equalsIgnoreCase(name)){
					int lSize = paras.length;
					if(lSize<1) return null;
					
					String[] sSQLs = new String[paras.length];
					for(int i=0; i<paras.length; i++) sSQLs[i]=paras[i] + "";
					return BKMSysBase.SysDBQuery_DBBatchQuery(sSQLs, true, true, App.getGlobalEnv());
				}				
				return null; 
			}
		});
		
	    String sSQL1 = "update GP_ROLES set ID=1 where ID=1", sSQL2 = "update GP_ROLES set ID=2 where ID=2";
		System.out.println(te.evalExp("DBBatchSQL(" + "{" + sSQL1 + "}" + ",{" + sSQL2 + "}" + ")"));
	}

	static void testDBSQL2() {
		TestExp2 te = new TestExp2(new TestExp2.ExpContextImpl() {
			@Override
			public Object functionEval(String name, Object[] paras)
					throws Throwable {
				
				// DBQueryPre and DBQuery go to QueryFunctionHelper with the global Env, Value
				// answers 1 whatever its argument, and any other name yields null.
				if ("DBQueryPre".equalsIgnoreCase(name))
					return QueryFunctionHelper.doQueryPre(App.getGlobalEnv(),paras);				
				else if ("DBQuery".equalsIgnoreCase(name))
					return QueryFunctionHelper.doQuery(App.getGlobalEnv(), paras);				
				else if ("Value".equalsIgnoreCase(name))
					return 1;

				return null;

			}

		});
		String sQrySQL = "select ID,NAME,CODE from GP_OPERATOR where ID=?"; 
		System.out.println("111:"
				+ te.evalExp("DBQueryPre(NAME," + "{" + sQrySQL + "}" + ",,,,,,Value(ID)" + ")"));
		System.out.println("222:"
				+ te.evalExp("DBQuery(NAME," + "{" + "select ID,NAME,CODE from GP_OPERATOR where ID=1" + "}" + ",,,,,)"));
	}
}
