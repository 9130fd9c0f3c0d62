// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common;

public class RttiUtil {
	public static Object instance(String className) throws Throwable {
		return Class.forName(className, true, Thread.currentThread().getContextClassLoader()).getDeclaredConstructor().newInstance();
	}

	/** Calls the static method of the class by name; the types choose among its overloads. */
	public static Object invoke(String className, String method, Class<?>[] types, Object[] args) throws Throwable {
		try {
			return Class.forName(className, true, Thread.currentThread().getContextClassLoader()).getMethod(method, types).invoke(null, args);
		} catch (java.lang.reflect.InvocationTargetException e) {
			throw e.getCause();
		}
	}
}
