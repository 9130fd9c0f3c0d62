// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billmeta;

/** Where the form shows a field: in its head, or nowhere. */
public enum EBillFieldLocation {
	ebflHead, ebflNone
}
