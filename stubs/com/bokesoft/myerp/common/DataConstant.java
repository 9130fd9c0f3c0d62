// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common;

public class DataConstant {
	/** Flags the programs set; the stand-in reads none of them. */
	public static boolean USESESSION, ISDEBUG, SHOWMONITOR, isNewDesigner, STARTWITHAPP;
	/** Separates the values of one text. */
	public static final String STR_SEPARATOR = ";";
}
