package test.exp;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billui.BillUIExp;
import com.bokesoft.myerp.billui.BillViewer;
import com.bokesoft.myerp.billui.function.IUIFunction;
import com.bokesoft.myerp.common.datatype.VarUtil;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.io.CloseUtil;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.core.App;
import com.bokesoft.myerp.dev.ui.AbstractCustomViewerAction;
import com.bokesoft.myerp.dev.ui.Viewer;

import junit.framework.TestCase;

import test.TestContext;

public class TestUIExp extends TestCase {
	@SuppressWarnings("deprecation")
	public static void main(String[] args) {		
		IContext ctx = TestContext.login();
		BillViewer bv = null;
		try {
			Env env = ctx.getEnv();
			BillDocument doc = new BillDocument(env, App.getMetaTable("Login"));
			bv = new BillViewer(App.getGlobalViewerMgr(), doc);
			bv.evaluate("DBQueryPre(,{update GP_OPERATOR set ID=? where ID=?},true,,,,,1,1)", "DBQueryPre");
			
			AbstractCustomViewerAction action = new TestUIAction();
			action.setViewer(new Viewer(bv));
			// The map key is the qualified class name, the same text the expression below puts
			// before ".a".
			bv.getUIDynamicClsInstance().put(TestUIAction.class.getName(), action);
			System.err.println(bv.getUIExp().evaluate(
					TestUIAction.class.getName() + ".a({hello},{ world})", "test.exp.TestAction.a"));
		
			bv.setUIFunction(new IUIFunction() {
				private static final long serialVersionUID = 1L;
				public String[] getNames() {
					return new String[]{"test1"};
				}

				// Adds the first two arguments, so a call needs at least two; any name other than
				// test1 returns true.
				public Object eval(BillViewer ui, String name,Object[] paras) throws Throwable {
					if("test1".equalsIgnoreCase(name)){
						return VarUtil.toInt(paras[0]) + VarUtil.toInt(paras[1]);
					}
					return true;
				}
			});
			System.err.println(bv.getUIExp().evaluate(
					"test1(1,2)", "test1"));
			// Runs before registerExFunction, showing the result while test2 is unregistered.
			System.err.println(bv.getUIExp().evaluate(
					"test2(3,4)", "test2"));

			// Called on the class rather than on bv, so setUIFunction(null) below removes test1
			// but not test2.
			BillUIExp.registerExFunction(new IUIFunction() {
				private static final long serialVersionUID = 1L;
				public String[] getNames() {
					return new String[]{"test2"};
				}

				public Object eval(BillViewer ui, String name,Object[] paras) throws Throwable {
					if("test2".equalsIgnoreCase(name)){
						return VarUtil.toInt(paras[0]) + VarUtil.toInt(paras[1]);
					}
					return true;
				}				
			});
			System.err.println(bv.getUIExp().evaluate(
					"test1(5,6)", "test1"));
			System.err.println(bv.getUIExp().evaluate(
					"test2(7,8)", "test2"));

			bv.setUIFunction(null);
			System.err.println(bv.getUIExp().evaluate(
					"test1(9,10)", "test1"));
			System.err.println(bv.getUIExp().evaluate(
					"test2(11,12)", "test2"));
			
		} catch (Throwable ex) {
			ex.printStackTrace();
		} finally {
			// Closes the viewer before the context it was built from, the reverse of creation
			// order.
			CloseUtil.close(bv);
			CloseUtil.close(ctx);
		}
	}
}
