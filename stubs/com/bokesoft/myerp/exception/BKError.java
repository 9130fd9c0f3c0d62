// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.exception;

public class BKError extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public BKError(String message) {
		super(message);
	}

	public BKError(int code, String source, String message) {
		super(source + "(" + code + "): " + message);
	}
}
