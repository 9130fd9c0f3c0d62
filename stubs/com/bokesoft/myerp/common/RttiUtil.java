// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common;

public class RttiUtil {
	public static Object instance(String className) throws Throwable {
		return Class.forName(className, true, Thread.currentThread().getContextClassLoader()).getDeclaredConstructor().newInstance();
	}
}
