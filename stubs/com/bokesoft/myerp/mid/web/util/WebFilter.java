// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.web.util;

/** The web tier's filter: init has nothing to set up here. */
public class WebFilter {
	public static void init() {
	}
}
