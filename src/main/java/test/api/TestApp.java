/*
 * Logs in through the test context and prints the text that App.getDogInfo returns for that
 * context.
 */
package test.api;

import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.core.App;

import test.TestContext;

public class TestApp {

	public TestApp() {
	}

	public static void main(String[] args) {
		IContext ctx = TestContext.login();
		String result = App.getDogInfo(ctx, true);
		System.out.println(result);
	}
}
