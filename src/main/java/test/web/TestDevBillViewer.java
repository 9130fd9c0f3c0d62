/*
 * Manual run marked deprecated: init builds an environment with fixed operator, role and corp IDs,
 * registers a request context and guest environment with WebContext and turns off the session,
 * debug and monitor flags; test then opens an empty bill in a DevBillViewer, sets a field to a
 * random number, changes it through a UI expression and prints the result. main calls init before
 * test.
 */
package test.web;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billui.BillViewer;
import com.bokesoft.myerp.common.DataConstant;
import com.bokesoft.myerp.common.DateUtil;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.common.ui.IBillViewer;
import com.bokesoft.myerp.common.ui.JCentererDialog;
import com.bokesoft.myerp.core.App;
import com.bokesoft.myerp.exception.BKException;
import com.bokesoft.myerp.mid.web.billui.DevBillViewer;
import com.bokesoft.myerp.mid.web.util.WebContext;

@Deprecated
public class TestDevBillViewer {
	public static void main(String[] args) throws Throwable {
		TestDevBillViewer t = new TestDevBillViewer();
		t.init();
		t.test();
	}

	static String metaKey = "Test";

	private void init() throws Throwable {
		// 设置ERP环境
		Env env = MAP_C_ENV.createEnv(MAP_C_ENV.getDefaultDSN());
		env.setOperatorID(1);
		env.setRoleID(1);
		env.setCorpID(999);
		// The context ID is the current time as yyMMddHHmmss, so runs started at least one second
		// apart get different IDs.
		env.setContextID(DateUtil.getCurrTimeStr("yyMMddHHmmss"));
		WebContext.init();
		JCentererDialog.setViewerMgr(null);
		// 设置ERP环境结束
		IContext context = null;
		try {
			context = WebContext.getRequestContext(env);           
			
			
			context.setAttribute("noAlert", true);
        } catch (Throwable ex) {
            // Any failure while creating the request context is rethrown through
            // BKException.dealEx.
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
			
			IBillViewer vao =new DevBillViewer(dao);
			// The condition 1=2 matches no rows, so the bill opens without loading data for table
			// 0.
			dao.setTableFilter(0, "1=2");
			((BillViewer)vao).showBill(false, false);
			vao.setValue("TEST", Math.random());
			// Writes back into TEST an expression combining its current value with ABCDE, then
			// reads the result for printing.
			vao.evaluateUIExp("SetValue(TEST,Value(TEST)&{ABCDE})");
			System.out.println(vao.getValue("TEST"));
			vao.close();
		} catch (Throwable e) {
			// A failure is printed and ends the JVM with status 1.
			e.printStackTrace();
			System.exit(1);
		} finally {
			// Exits in every other case.
			System.exit(0);
		}
	}
}
