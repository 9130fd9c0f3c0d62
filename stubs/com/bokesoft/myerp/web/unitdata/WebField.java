// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.web.unitdata;

/** A field of a web form: no value is set here. */
public class WebField {
	public Object getValue() {
		return null;
	}
}
