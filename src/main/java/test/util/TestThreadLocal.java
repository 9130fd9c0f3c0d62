/*
 * Puts a test context into a static thread-local and reads its environment back in a second
 * method; test must set the value on the same thread before test2 reads it.
 */
package test.util;

import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

import junit.framework.TestCase;

import test.TestContext;

public class TestThreadLocal extends TestCase {

	private static ThreadLocal<MBillContext> tl = new ThreadLocal<MBillContext>();
	
	public static void test() {
		tl.set(TestContext.getContext());
		test2();
	}
	
	static void test2() {
		System.out.println(tl.get().getEnv());
	}
	
	
}
