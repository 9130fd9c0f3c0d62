// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.web.util;

/** The web tier's filter: its settings are read when first asked for, so init has nothing to load. */
public class WebFilter {
	public static void init() {
	}
}
