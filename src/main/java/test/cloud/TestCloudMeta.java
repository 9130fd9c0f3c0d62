/*
 * Opens a bill viewer for the "TestView" metadata in debug mode without sessions, runs the
 * "OpenBill" UI operation, makes the form editable and shows it in the web monitor window. Login
 * goes through TestContext, whose context supplies both the Env and the metadata table. Closing
 * the monitor window ends the JVM.
 */
package test.cloud;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billui.BillViewer;
import com.bokesoft.myerp.common.DataConstant;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.mid.web.billui.WebBillViewerContainer;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import org.junit.Test;

import test.TestContext;

public class TestCloudMeta {

	
	public static void main(String[] args) throws Throwable {
		new TestCloudMeta().testRun();
	}
	
	@Test
	public void testRun() throws Throwable {
		DataConstant.USESESSION = false;
		DataConstant.ISDEBUG = true;
		WebBillViewerContainer.setMonitorTitle("TestCoudMeta");
		test();
	}
	
	static String CID = "sampleuser";
	static String SID = CID + "|ORGA|10100";
	static String metaKey="TestView";
	static String sUIOptKey = "OpenBill";
	static String sUIOptKeyNew = "NewBill";
	
	private void test() throws Throwable {
		IContext context = TestContext.login();
		DataConstant.SHOWMONITOR = true;

		// Closing the monitor window exits the JVM, which is how this run ends.
		WebBillViewerContainer.addMonitorWindowListener(new WindowAdapter(){
			@Override
			public void windowClosed(WindowEvent e) {
				System.exit(0);
			}
		});
		BillDocument doc = new BillDocument(context.getEnv(), context.getMetaTable(metaKey));
		
		BillViewer viewer = new BillViewer(null, doc);

		viewer.getUIOperationCenter().doOpt(sUIOptKey);
		viewer.getBillUIForm().setReadOnly(false);
		viewer.show(true, true);
		WebBillViewerContainer.showMonitor(viewer.getBillUIForm());
	}

}
