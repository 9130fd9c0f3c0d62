// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.exception;

public class BKException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public BKException(String message) {
		super(message);
	}

	public BKException(String message, Throwable cause) {
		super(message, cause);
	}

	/** A RuntimeException as it is, any other exception wrapped, so callers can throw it anywhere; an Error is thrown. */
	public static RuntimeException dealEx(Throwable e) {
		if (e instanceof RuntimeException)
			return (RuntimeException) e;
		if (e instanceof Error)
			throw (Error) e;
		return new BKException(String.valueOf(e.getMessage()), e);
	}

	public static RuntimeException dealBKEx(Throwable e) {
		return dealEx(e);
	}
}
