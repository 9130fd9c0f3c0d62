// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.io;

import java.io.Serializable;

/** A form carrying one text. */
public class BKForm implements Serializable {
	private static final long serialVersionUID = 1L;
	private String s;

	public String getS() {
		return s;
	}

	public void setS(String s) {
		this.s = s;
	}
}
