// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.intf;

/** What a plug-in's hook answers: INTERCEPT when it did the work, so the host does not. */
public enum IntfType {
	INTERCEPT
}
