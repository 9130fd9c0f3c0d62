// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common;

public class DebugUtil {
	public static void debug(Object o) {
		System.out.println(o);
	}

	public static void error(String message) {
		System.err.println(message);
	}

	/** Reports a condition that does not hold. */
	public static void asert(boolean condition) {
		if (!condition)
			error("assertion failed: " + new Throwable().getStackTrace()[1]);
	}

	public static void error(Throwable e) {
		e.printStackTrace();
	}
}
