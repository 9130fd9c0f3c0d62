// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.dev.ui;

import com.bokesoft.myerp.billui.BillViewer;

/** What a custom action of a viewer works on. */
public class Viewer {
	public Viewer(BillViewer viewer) {
	}
}
