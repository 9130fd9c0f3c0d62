/*
 * Logs in, builds a document for the Desktop meta table, runs the entry UI operation on a viewer
 * for it, and prints the DSN session, client, environment session and view ids of the viewer that
 * operation returns.
 */
package test.ui;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billui.BillViewer;
import com.bokesoft.myerp.common.intf.IContext;

import test.TestContext;

public class TestUI {

	public static void main(String[] args) throws Throwable {
		IContext context = TestContext.login();
		
		BillDocument doc = new BillDocument(context.getEnv(), context.getMetaTable("Desktop"));
		
		BillViewer bv = new BillViewer(null, doc);
		BillViewer currBv = bv.getUIOperationCenter().getEntryUIOperation().doOpt(bv);
		
		System.out.println(currBv.getDSNSessionID());
		System.out.println(currBv.getClientID());
		System.out.println(currBv.getEnv().getSessionID());
		System.out.println(currBv.getViewID());

	}

}
