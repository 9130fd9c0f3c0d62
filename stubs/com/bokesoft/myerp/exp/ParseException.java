// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.exp;

public class ParseException extends Exception {
	private static final long serialVersionUID = 1L;

	public ParseException(String message) {
		super(message);
	}
}
