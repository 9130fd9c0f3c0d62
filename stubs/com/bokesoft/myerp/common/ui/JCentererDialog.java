// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.ui;

public class JCentererDialog {
	/** The dialogs' viewer manager: nothing here reads it. */
	public static void setViewerMgr(Object mgr) {
	}
}
