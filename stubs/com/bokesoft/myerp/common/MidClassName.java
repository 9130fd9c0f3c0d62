// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common;

/** Names of the middle tier's classes that requests call. */
public class MidClassName {
	public static final String BKMSYSBASE_SYSDSN = "BKMSysBase.SysDSN";
	public static final String BKMItemDBProcess_CForItemService = "BKMItemDBProcess.CForItemService";
}
