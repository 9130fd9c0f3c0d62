// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.io;

public class CloseUtil {
	/** Closes anything closable (null and other values are passed over); an error on close is printed. */
	public static void close(Object o) {
		if (o instanceof AutoCloseable) {
			try {
				((AutoCloseable) o).close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
