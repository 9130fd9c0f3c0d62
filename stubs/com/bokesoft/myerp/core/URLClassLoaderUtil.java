// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.core;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;

public class URLClassLoaderUtil {
	/**
	 * Makes the jars' classes loadable by name on this thread (its context class loader, which
	 * creating by name uses); each jar must be reachable.
	 */
	public static void loadJarFile(URL[] jars) throws IOException {
		for (URL jar : jars)
			jar.openStream().close();
		Thread t = Thread.currentThread();
		t.setContextClassLoader(new URLClassLoader(jars, t.getContextClassLoader()));
	}
}
