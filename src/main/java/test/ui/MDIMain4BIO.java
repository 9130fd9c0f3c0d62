/*
 * Starts the desktop MDI client with blocking BIO requests to the middle tier. Server and service
 * default to SharedBundle values and are overridden by the first and second arguments. Both are
 * stored in the global Env. The static request type and factory are then set, so every later
 * Request builds a BIORequestImpl. Finally the frame is created, given an MDIMainObjectTest as
 * main object and viewer manager, and run.
 */
package test.ui;

import com.bokesoft.myerp.applite.MDIMain;
import com.bokesoft.myerp.common.SharedBundle;
import com.bokesoft.myerp.common.midproxy.BIORequestImpl;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.midproxy.Request;
import com.bokesoft.myerp.common.midproxy.RequestFactory;
import com.bokesoft.myerp.common.midproxy.RequestImpl;
import com.bokesoft.myerp.common.midproxy.RequestType;
import com.bokesoft.myerp.core.App;

public class MDIMain4BIO extends MDIMain {


	private static final long serialVersionUID = 1L;


	public static void main(String[] args) {
		try {
			String server =  SharedBundle.getAppServer();
			// With one argument only the server is overridden; the second argument, if present,
			// replaces the service.
			if(args.length > 0) {
				server=args[0];
			}
			String service = SharedBundle.getAppService();
			if(args.length > 1) {
				service=args[1];
			}
			Env.setGServer(server);
			Env.setGService(service);
			
			Request.TYPE = RequestType.BIO;/*此处需要修改*/
			// The factory is static, so it applies to every Request created afterwards in this
			// JVM.
			Request.FACTORY = new RequestFactory() {
				public RequestImpl createImpl() {
					return new BIORequestImpl();
				}
			};
			MDIMain4BIO myerp = new MDIMain4BIO();
			myerp.mdiMainObj = new MDIMainObjectTest(myerp);
			myerp.mdiMainObj.APP_SERVER=server;
			myerp.mdiMainObj.APP_SERVICE=service;
			// The viewer manager is registered before runAsApplication so the running frame can
			// find it.
			App.setViewerMgr(myerp.mdiMainObj);
			
			myerp.runAsApplication("");
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	

	private MDIMain4BIO() {
		super();
	}
	
	
}
