// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.datatype;

import java.io.Serializable;

/** A row set bookmark: the number a row got when it was added. */
public class BKBookmark implements Serializable {

	private final int i;

	private BKBookmark(int i) {
		this.i = i;
	}

	public static BKBookmark valueOf(int i) {
		return new BKBookmark(i);
	}

	public int getI() {
		return i;
	}

	/** The bookmark of the row added next after this one. */
	public BKBookmark getNextBookmark() {
		return valueOf(i + 1);
	}

	/** The bookmark for this row's subtotal line, which leads to the same row. */
	public BKBookmark getSubTotalBookmark() {
		return valueOf(i);
	}

	@Override
	public String toString() {
		return String.valueOf(i);
	}
}
