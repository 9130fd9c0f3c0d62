/*
 * Manual entry point that asks the class-loader utility to load one jar from an HTTP location,
 * printing a message and stack trace on IOException.
 */
package test.util;

import com.bokesoft.myerp.core.URLClassLoaderUtil;

import java.io.IOException;
import java.net.URL;

public class TestURLClassLoaderUtil {
	public static void main(String[] args) {
		try {
			URLClassLoaderUtil.loadJarFile(
					new URL[] { new URL(
							"http://127.0.0.1:8089/myerp2/bin/forms-1.0.6.jar") });

		} catch (IOException e) {
			System.out.println(">加载jar包，出问题");
			e.printStackTrace();
		}
	}
}
