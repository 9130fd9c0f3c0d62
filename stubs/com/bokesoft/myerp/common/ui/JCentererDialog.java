// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.ui;

public class JCentererDialog {
	private static Object viewerMgr;

	public static void setViewerMgr(Object mgr) {
		viewerMgr = mgr;
	}
}
