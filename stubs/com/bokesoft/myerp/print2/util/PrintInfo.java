// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.print2.util;

/** How a print lays out empty and invisible content: the preview here takes the report as filled. */
public class PrintInfo {
	public void setFillEmptyPrint(boolean fillEmptyPrint) {
	}

	public void setInvisibleAsEmpty(boolean invisibleAsEmpty) {
	}
}
