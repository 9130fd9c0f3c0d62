// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common;

/** Names of the middle tier's methods that requests call. */
public class MidMethodName {
	public static final String GetCorpInfoFromDSN = "GetCorpInfoFromDSN";
	public static final String LoadSuperItemData = "LoadSuperItemData";
}
