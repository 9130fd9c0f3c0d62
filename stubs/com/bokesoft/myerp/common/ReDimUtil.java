// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common;

import java.lang.reflect.Array;

/** Basic's ReDim for arrays of one element type. */
public class ReDimUtil {
	public static final ReDimUtil STRING_REDIM = new ReDimUtil(String.class);

	private final Class<?> type;

	private ReDimUtil(Class<?> type) {
		this.type = type;
	}

	/** A new array with indexes lower to upper (both included), keeping the old elements that fit if preserve. */
	public Object reDim(Object array, int lower, int upper, boolean preserve) {
		Object a = Array.newInstance(type, upper - lower + 1);
		if (preserve && array != null)
			System.arraycopy(array, 0, a, 0, Math.min(Array.getLength(array), Array.getLength(a)));
		return a;
	}
}
