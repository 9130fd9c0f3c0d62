// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common;

public class DataConstant {
	public static boolean USESESSION = true;
	public static boolean ISDEBUG = false;
	public static boolean SHOWMONITOR = false;
	public static boolean isNewDesigner = false;
	public static boolean STARTWITHAPP = false;
	/** Separates the values of one text. */
	public static final String STR_SEPARATOR = ";";
}
