/*
 * Deprecated harness that opens one bill form in a web monitor window. init sets up the web
 * context, monitor title and DataConstant flags. It also registers a listener that exits the JVM
 * when the monitor closes, then builds and initialises an MDIMain with MDIMainObjectTest as viewer
 * manager. test then reads the global Env and viewer manager that init registered, so it must run
 * after init. It opens the "Test" bill through the "OpenBill" operation.
 */
package test.ui;

import com.bokesoft.myerp.applite.MDIMain;
import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billui.BillViewer;
import com.bokesoft.myerp.billui.IBillViewerMgr;
import com.bokesoft.myerp.common.DataConstant;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.ui.IBillViewer;
import com.bokesoft.myerp.common.ui.JCentererDialog;
import com.bokesoft.myerp.core.App;
import com.bokesoft.myerp.mid.web.billui.WebBillViewerContainer;
import com.bokesoft.myerp.mid.web.util.WebContext;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

@Deprecated
public class TestBillViewer {
	
	public static void main(String[] args)
	throws Throwable
	{
		TestBillViewer t= new TestBillViewer();
		t.init();
		t.test();
	}

	static String metaKey="Test";	
	static String sUIOptKey="OpenBill";
	private void init()
	throws Throwable
	{	
		WebContext.init();
		JCentererDialog.setViewerMgr(null);
    	
    	WebBillViewerContainer.setMonitorTitle("BillViewer4Test");
		WebBillViewerContainer.addMonitorWindowListener(new WindowAdapter(){
			public void windowClosed(WindowEvent e) {
				// Closing the monitor window ends the whole process.
				System.exit(0);
			}
	     });
    	
		DataConstant.USESESSION = false;
		DataConstant.ISDEBUG = true;
		DataConstant.SHOWMONITOR = true;						
		DataConstant.isNewDesigner = false;
		DataConstant.STARTWITHAPP = true;
		
		MDIMain myerp = new MDIMain();
		myerp.mdiMainObj = new MDIMainObjectTest(myerp);
		App.setViewerMgr(myerp.mdiMainObj);
		
		// The main object is initialised directly, without runAsApplication, so no MDI frame is
		// shown.
		myerp.mdiMainObj.init();
	}
	private void test()
	throws Throwable
	{
		Env env=App.getGlobalEnv();
		BillDocument dao = new BillDocument(env, App.getMetaTable(metaKey));
		
		IBillViewerMgr vaoMgr= App.getGlobalViewerMgr();
		
        IBillViewer vao=new BillViewer(vaoMgr,dao);
        
        // If applied as an SQL condition, "1=2" is never true, so table 0 loads no rows before the
        // operation runs.
        dao.setTableFilter(0, "1=2");
        vao.doUIOpteration(sUIOptKey);
        
    	vao.show(false,false);
    	
    	// The bill's form is shown inside the monitor window set up in init.
    	WebBillViewerContainer.showMonitor(vao.getBillUIForm());
	}
}
