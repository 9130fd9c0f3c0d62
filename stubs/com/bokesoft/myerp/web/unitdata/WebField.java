// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.web.unitdata;

/** A field of a web form: its value, none until one is set. */
public class WebField {
	private Object value;

	public Object getValue() {
		return value;
	}
}
