// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.core;

import java.awt.Component;

public class UIErrorCenter {
	public static void report(Component owner, Throwable e) {
		e.printStackTrace();
	}
}
