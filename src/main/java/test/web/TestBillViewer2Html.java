/*
 * Manual run that opens a bill through a viewer's OpenBill operation and prints the viewer
 * converted to HTML twice, the second time with the extra true flag, then ends the JVM.
 */
package test.web;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billui.BillViewer;
import com.bokesoft.myerp.common.DataConstant;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.core.App;
import com.bokesoft.myerp.mid.web.billui.BillViewer2HTML;

import test.TestContext;

public class TestBillViewer2Html {

	public static void main(String[] args) throws Throwable {
		// The global flags are set before the context and viewer are created.
		DataConstant.USESESSION = false;
		DataConstant.ISDEBUG = true;		
		new TestBillViewer2Html().test();
	}

	static String metaKey = "Test";
	static String sUIOptKey = "OpenBill";
	static String sUIOptKeyNew = "NewBill";

	private void test() throws Throwable {
		IContext context = TestContext.login();

		// A fixed context ID is given to the environment before the document and viewer are built
		// from it.
		context.getEnv().setContextID("12345");

		BillDocument doc = new BillDocument(context.getEnv(), context.getMetaTable(metaKey));
		BillViewer viewer = new BillViewer(App.getGlobalViewerMgr(), doc);
		// The open operation runs before show, so the viewer holds the opened bill when it is
		// displayed and converted.
		viewer.getUIOperationCenter().doOpt(sUIOptKey);
		viewer.show(false, false);
		System.err.println("以下为BillViewer2HTML输出结果：");
		System.err.println(BillViewer2HTML.billViewer2HTML(viewer));
		System.err.println("以下为BillViewer2HTML为建立索引输出结果：");
		System.err.println(BillViewer2HTML.billViewer2HTML(viewer, true));

		System.exit(0);
	}

}
