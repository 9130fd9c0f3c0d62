/*
 * Logs a batch client into an application server with the default DSN, prints the Operator meta
 * table, then sends a remote Test request and prints its boolean reply. The JVM exits at the end
 * whether or not any step failed.
 */
package test.ui;

import com.bokesoft.myerp.applite.MDIMainBat;
import com.bokesoft.myerp.applite.MDIMainObject;
import com.bokesoft.myerp.billui.BillUIHelp;
import com.bokesoft.myerp.common.datatype.VariantConvertor;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.common.midproxy.Request;
import com.bokesoft.myerp.core.App;

import javax.swing.JApplet;

public class TestMidDispatch extends MDIMainBat {
	private static final long serialVersionUID = 1L;

	public static void main(String[] args) {
		TestMidDispatch myerp = null;
		try {
			myerp = new TestMidDispatch();
			// The dev main object must be in place before login, and init keeps it instead of
			// creating another.
			myerp.mdiMainObj = myerp.new MDIMainObjectDev(myerp);

			myerp.setAPP_SERVER("localhost:8089");
			myerp.setAPP_SERVICE("yigo");

			String DSN = MAP_C_ENV.getDefaultDSN();
			int dbType = MAP_C_ENV.getDBTypeByDSN(DSN);

			myerp.mdiMainObj.doCloneLogin(DSN, dbType, "TEST", "", 1, 1000);
			
			System.out.println(BillUIHelp.getMetaTable("Operator"));
			
			
			System.err.println("return:" + TestMidDispatch.Test());
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			System.exit(0);
		}
	}
	
	/**
	 * Fixes the dispatcher class name and the global environment, so callers supply only the
	 * target class and method.
	 */
	private static class ERARequest extends Request {
		ERARequest(String className, String methodName) {
			super(className, methodName, "com.bokesoft.myep.midera.MidDispatchERA", App.getGlobalEnv());
		}
	}
	
	
	public static boolean Test() {
		Request r = new ERARequest("TestMidDispatch", "Test");
		// Parameters are set by index, with 0 carrying a string and 1 an integer, and the reply is
		// declared boolean before request() sends it.
		r.addPara(0, "123");
		r.addPara(1, 456);
		r.addReturnBoolean();
		r.request();
		return VariantConvertor.toBoolean(r.getReturnValue());
	}
	
	class MDIMainObjectDev extends MDIMainObject {
        public MDIMainObjectDev(JApplet applet) {
            super(applet);

        }

        public void closeSelf() {
            // Closing the main object ends the whole JVM.
            System.exit(0);
        }
	}

    @Override
    public void init() {
    	if(mdiMainObj == null)
    		mdiMainObj = new MDIMainObjectDev(this);
    	super.init();
    }
    
}
