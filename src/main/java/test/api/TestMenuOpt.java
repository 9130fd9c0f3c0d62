/*
 * Logs in, sets role 10002 on the session Env, and prints the menus that MidRfcMenuOpt returns for
 * the operator with an empty argument.
 */
package test.api;

import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.proxy.core.MidRfcMenuOpt;

import test.TestContext;

public class TestMenuOpt {

	public static void main(String[] args) throws Throwable {
		test();
	}
	
	static void test() throws Throwable {
		MBillContext context = TestContext.login();
		context.getEnv().setRoleID(10002);
		String s = new MidRfcMenuOpt(context).getAllMenuByOperator("");
		System.out.println(s);
	}
}
