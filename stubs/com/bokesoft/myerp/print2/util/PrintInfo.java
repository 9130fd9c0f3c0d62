// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.print2.util;

/** How a print lays out empty and invisible content. */
public class PrintInfo {
	private boolean fillEmptyPrint, invisibleAsEmpty;

	public void setFillEmptyPrint(boolean fillEmptyPrint) {
		this.fillEmptyPrint = fillEmptyPrint;
	}

	public void setInvisibleAsEmpty(boolean invisibleAsEmpty) {
		this.invisibleAsEmpty = invisibleAsEmpty;
	}
}
