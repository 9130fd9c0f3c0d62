// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common;

public class DataConstant {
	public static boolean USESESSION = true;
	public static boolean ISDEBUG = false;
}
