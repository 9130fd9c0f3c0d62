/*
 * Reads operator names and one further column from the Operator dictionary on two threads that
 * share one context, each first setting its own role ID on the shared environment. Because both
 * threads write the role to the same Env object, the role in effect during a read depends on
 * timing. test2 fetches the Role dictionary under two data source names.
 */
package test.web;

import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.itemservice.BKDictionarys;
import com.bokesoft.myerp.itemservice.IDictionary;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

import test.TestContext;

public class TestDict {
	public static void main(String[] args) throws Throwable {
		MBillContext context = TestContext.login();
		test3(context);
	}

	private static void test3(final MBillContext context) throws Throwable {
		int[] roleIDS = new int[] { 1, 10000 };
		// One thread is started per role ID; main returns right after starting them and nothing
		// waits for them.
		for (final int roleID : roleIDS) {
			new Thread() {
				@Override
				public void run() {
					try {
						context.getEnv().setRoleID(roleID);
						test1(context);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	private static void test1(final MBillContext context) throws Throwable {
		Env env = context.getEnv();
		IDictionary dict = null;
		int ID = 10100;
		int ID1 = 10200;
		dict = BKDictionarys.INSTANCE.getDictionaryInstance(env, "Operator");
		// The thread ID prefix tells the interleaved output of the two threads apart.
		String prefix = Thread.currentThread().getId() + " ";
		System.out.println("\n");
		System.err.println(prefix + ID + ".Name:" + dict.getFieldValue(ID, "Name"));
		System.err.println(prefix + ID1 + ".Name:" + dict.getFieldValue(ID1, "Name"));
		System.err.println(prefix + "=====================");
		String col = "GP_OptDidian.optdidian";
		// The value for this dotted column may come back as an Object[], in which case only its
		// first element is printed.
		Object o = dict.getFieldValue(ID, col);
		if (o instanceof Object[])
			System.err.println(prefix + ID + ".optdidian:" + ((Object[]) o)[0]);
		else
			System.err.println(prefix + ID + ".optdidian:" + o);

		// The Name reads are repeated after the column lookup, so the output shows them before and
		// after it.
		System.err.println(prefix + ID + ".Name:" + dict.getFieldValue(ID, "Name"));
		System.err.println(prefix + ID1 + ".Name:" + dict.getFieldValue(ID1, "Name"));

		o = dict.getFieldValue(ID1, col);
		if (o instanceof Object[])
			System.err.println(prefix + ID1 + ".optdidian:" + ((Object[]) o)[0]);
		else
			System.err.println(prefix + ID1 + ".optdidian:" + o);

		System.out.println("=====================");
	}

	/**
	 * Sets corp ID 1000 and switches the DSN on the same environment between two lookups, fetching
	 * a fresh dictionary each time, so the Code of role 10000 is printed once per data source.
	 */
	static void test2(final MBillContext context) throws Throwable {
		Env env = context.getEnv();
		env.setCorpID(1000);
		IDictionary dict = null;
		env.setDSN("CST");
		dict = BKDictionarys.INSTANCE.getDictionaryInstance(env, "Role");
		System.out.println("CST:" + dict.getCtlValue(10000, "Code"));

		env.setDSN("CST1");
		dict = BKDictionarys.INSTANCE.getDictionaryInstance(env, "Role");
		System.out.println("CST1:" + dict.getCtlValue(10000, "Code"));
	}
}
