// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common;

/** A field's kind, as its metadata's Type attribute names it without the prefix (Type="Date"). */
public enum EBillFieldType {
	ebftDate, ebftTimeStamp
}
