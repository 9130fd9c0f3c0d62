// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.io;

public class CloseUtil {
	/** Closes anything closable, ignoring null and errors on close. */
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
