// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.dispatch;

public class IniUtil {
	/** A value of the login screen's settings: none are kept here, so null. */
	public static String getLoginUIIni(String section, String key) {
		return null;
	}
}
