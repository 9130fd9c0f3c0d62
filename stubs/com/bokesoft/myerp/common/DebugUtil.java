// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common;

public class DebugUtil {
	public static void debug(Object o) {
		System.out.println(o);
	}

	public static void error(Throwable e) {
		e.printStackTrace();
	}
}
