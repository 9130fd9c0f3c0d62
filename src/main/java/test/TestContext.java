/*
 * Builds an MBillContext for tests without a browser session. login sets global debug flags and
 * creates a request context from a fresh Env. It marks the context with noAlert, registers it with
 * WebContext and starts a guest environment. login2 instead bases the context on the default DSN,
 * registers it with ContextUtil and passes a DSN session id. getContext repeats the whole login on
 * every call.
 */
package test;

import com.bokesoft.myerp.common.ContextUtil;
import com.bokesoft.myerp.common.DataConstant;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.common.ui.JCentererDialog;
import com.bokesoft.myerp.exception.BKException;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.web.util.WebContext;

public class TestContext {
	public static MBillContext getContext() {
		return login();
	}
	public static final MBillContext login() {
		WebContext.init();

		DataConstant.USESESSION = false;
		DataConstant.ISDEBUG = true;

		
		JCentererDialog.setViewerMgr( null);

		try {
			Env env = new Env();

			IContext context = WebContext.getRequestContext(env);

			context.setAttribute("noAlert", Boolean.TRUE);
			WebContext.setContext(context);
			WebContext.initGuestEnv(context,null);

			// This cast, like every other failure inside the try, is rethrown through
			// BKException.dealEx.
			return (MBillContext)context;
		} catch (Throwable ex) {
			throw BKException.dealEx(ex);
		}
	}
	
	public static final MBillContext login2() {
		WebContext.init();

		DataConstant.USESESSION = false;
		DataConstant.ISDEBUG = true;

		
		JCentererDialog.setViewerMgr( null);

		try {
			IContext context = WebContext.getRequestContext(MAP_C_ENV.createEnv(MAP_C_ENV.getDefaultDSN()));

			ContextUtil.set(context);
			String DSNSessionID = MAP_C_ENV.createDSNSessionID("", MAP_C_ENV.getDefaultDSN(), 0);
			
			WebContext.initGuestEnv(context,DSNSessionID);

			return (MBillContext)context;
		} catch (Throwable ex) {
			throw BKException.dealEx(ex);
		}
	}
}
