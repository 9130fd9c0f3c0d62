/*
 * Loads the settings for user "Administrator" and prints the value stored under one
 * comma-separated key.
 */
package test;

import com.bokesoft.myerp.core.UserConfig;

import junit.framework.TestCase;

public class TestUserConfig extends TestCase {
	public static void test() {
		UserConfig u = new UserConfig("Administrator");
		String key = "JAVATEST, EapCondition,Cond_POrder_P_0, Solution_0";
		System.out.println(u.getValue(key));
	}
}
