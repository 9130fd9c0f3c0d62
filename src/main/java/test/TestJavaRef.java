/*
 * Shows autoboxing choosing the runtime type: the int becomes an Integer and prints "Integer:5",
 * then the String prints "String:5". Other types print nothing.
 */
package test;

import junit.framework.TestCase;

public class TestJavaRef extends TestCase {
	public static void hihi(Object o) {
		if (o instanceof String) {
			System.out.println("String:" + o);
		}
		else if (o instanceof Integer) {
			System.out.println("Integer:" + o);
		}
	}
	public void testJavaRef() {
		int i = 5;
		String s = "5";
		hihi(i);
		hihi(s);
	}
}
