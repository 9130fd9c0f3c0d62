// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common;

import java.lang.reflect.InvocationTargetException;

public class RttiUtil {
	public static Object instance(String className) throws Throwable {
		return forName(className).getDeclaredConstructor().newInstance();
	}

	/** Calls the static method of the class by name; the types choose among its overloads. */
	public static Object invoke(String className, String method, Class<?>[] types, Object[] args) throws Throwable {
		try {
			return forName(className).getMethod(method, types).invoke(null, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	/** The class by name in the thread's context class loader. */
	static Class<?> forName(String className) throws ClassNotFoundException {
		return Class.forName(className, true, Thread.currentThread().getContextClassLoader());
	}
}
