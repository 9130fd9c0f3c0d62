package test.exp;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.common.datatype.VarUtil;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.core.App;
import com.bokesoft.myerp.dev.mid.AbstractCustomContextAction;
import com.bokesoft.myerp.dev.mid.MidContext;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.BillMidLib.MBillFormula;
import com.bokesoft.myerp.mid.IMidFunction;

import junit.framework.TestCase;

import test.TestContext;

public class TestMidExp extends TestCase {
	@SuppressWarnings("deprecation")
	public static void main(String[] args) {
		IContext ctx = TestContext.login();
		MBillContext mc = null;
		try {
			Env env = ctx.getEnv();
			BillDocument doc = new BillDocument(env, App.getMetaTable("Login"));
			// Assumes login returns an MBillContext; any other context type throws
			// ClassCastException here, which the outer catch prints.
			mc = (MBillContext) ctx;
			mc.setBillDoc(doc);

			AbstractCustomContextAction action = new TestMidAction();
			action.setMidContext(new MidContext(mc));
			// The map key is the qualified class name, the same text the expression below puts
			// before ".a".
			mc.getMidDynamicClsInstance().put(TestMidAction.class.getName(), action);
			// a joins its two arguments in order, keeping the leading space of " world".
			System.err.println(mc.getMidExp().evaluate(
					TestMidAction.class.getName() + ".a({hello},{ world})", TestMidAction.class.getName() + ".a"));

			mc.setMidFunction(new IMidFunction() {
				private static final long serialVersionUID = 1L;
				public String[] getNames() {
					return new String[]{"test1"};
				}

				// Adds the first two arguments, so a call needs at least two; any name other than
				// test1 returns true.
				public Object eval(MBillContext mc, String name,Object[] paras) throws Throwable {
					if("test1".equalsIgnoreCase(name)){
						return VarUtil.toInt(paras[0]) + VarUtil.toInt(paras[1]);
					}
					return true;
				}
			});
			System.err.println(mc.getMidExp().evaluate(
					"test1(1,2)", "test1"));
			// Runs before test2 is registered, showing the result without it.
			System.err.println(mc.getMidExp().evaluate(
					"test2(3,4)", "test2"));
			
			// Called on the class rather than on mc, so setMidFunction(null) below removes test1
			// but not test2.
			MBillFormula.registerFunction(new IMidFunction() {
				private static final long serialVersionUID = 1L;
				public String[] getNames() {
					return new String[]{"test2"};
				}

				public Object eval(MBillContext mc, String name,Object[] paras) throws Throwable {
					if("test2".equalsIgnoreCase(name)){
						return VarUtil.toInt(paras[0]) + VarUtil.toInt(paras[1]);
					}
					return true;
				}				
			});
			System.err.println(mc.getMidExp().evaluate(
					"test1(5,6)", "test1"));
			System.err.println(mc.getMidExp().evaluate(
					"test2(7,8)", "test2"));
			
			
			mc.setMidFunction(null);
			System.err.println(mc.getMidExp().evaluate(
					"test1(9,10)", "test1"));
			System.err.println(mc.getMidExp().evaluate(
					"test2(11,12)", "test2"));
		} catch (Throwable ex) {
			ex.printStackTrace();
		} finally {
			try {
				mc.close();
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
	}
}
