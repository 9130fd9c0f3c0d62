/*
 * Runs a bill viewer against a locally built web context. init must run first: it creates an Env
 * and a request context, binds that context to the thread and switches off session use, debug and
 * monitoring. test then creates a Test bill viewer, changes a value and reads it back through the
 * web viewer container.
 */
package test.web;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billui.BillViewer;
import com.bokesoft.myerp.billui.IBillViewerMgr;
import com.bokesoft.myerp.common.DataConstant;
import com.bokesoft.myerp.common.DateUtil;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.common.ui.IBillViewer;
import com.bokesoft.myerp.common.ui.JCentererDialog;
import com.bokesoft.myerp.core.App;
import com.bokesoft.myerp.exception.BKException;
import com.bokesoft.myerp.mid.web.billui.WebBillViewerContainer;
import com.bokesoft.myerp.mid.web.util.WebContext;

@Deprecated
public class TestWebBillViewer2 {
	public static void main(String[] args) throws Throwable {
		TestWebBillViewer2 t = new TestWebBillViewer2();
		t.init();
		t.test();
	}

	static String metaKey = "Test";
	static String sUIOptKey = "New";

	private void init() throws Throwable {
		Env env = MAP_C_ENV.createEnv(MAP_C_ENV.getDefaultDSN());
		env.setOperatorID(1);
		env.setRoleID(1);
		env.setCorpID(999);
		env.setContextID(DateUtil.getCurrTimeStr("yyMMddHHmmSS"));
		WebContext.init();

		JCentererDialog.setViewerMgr(null);
		// create context
		IContext context = null;
		try {
			context = WebContext.getRequestContext(env);
			context.setAttribute("noAlert", true);
		} catch (Throwable ex) {
			throw BKException.dealEx(ex);
		}
		WebContext.setContext(context);
		WebContext.initGuestEnv(context, null);

		DataConstant.USESESSION = false;
		DataConstant.ISDEBUG = false;
		DataConstant.SHOWMONITOR = false;
	}

	private void test() throws Throwable {
		try {
		
		Env env = App.getGlobalEnv();

		BillDocument dao = new BillDocument(env, App.getMetaTable(metaKey));
		IBillViewerMgr vaoMgr = App.getGlobalViewerMgr();
		IBillViewer vao = new BillViewer(vaoMgr, dao);
		// Filter 1=2 matches no row, so the New operation starts from an empty table 0.
		dao.setTableFilter(0, "1=2");
		vao.doUIOpteration(sUIOptKey);
		vao.setValue("TEST",Math.random());
	
		// Appends ABCDE to TEST through the expression engine instead of setValue.
		vao.evaluateUIExp("SetValue(TEST,Value(TEST)&{ABCDE})");
	
		// The viewer is looked up by client ID and view ID, so the printed value shows whether the
		// container holds the state the expression changed.
		IBillViewer newVao = WebBillViewerContainer.findViewer(env.getClientID(),vao.getViewID());
	
		System.out.println(newVao.getValue("TEST"));
		newVao.close();
		vao.close();
		
		} finally {
		// Exit in finally ends the JVM even when the test throws.
		System.exit(0);
		}
		
	}
}
