// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billmeta;

/** A bill's kind, as its metadata's Type attribute names it without the prefix (Type="Dictionary"). */
public enum EBillTableType {
	ebttDictionary, ebttMgt
}
