// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.datatype;

import com.bokesoft.myerp.common.ByteUtil;

import java.math.BigDecimal;

/** Conversions between the loose value types of rows, formulas and requests. */
public class VarUtil {

	public static String toString(Object o) {
		if (o == null)
			return "";
		if (o instanceof byte[])
			return ByteUtil.toString((byte[]) o);
		return o.toString();
	}

	public static BigDecimal toDecimal(Object o) {
		if (o == null)
			return BigDecimal.ZERO;
		if (o instanceof BigDecimal)
			return (BigDecimal) o;
		if (o instanceof Boolean)
			return ((Boolean) o) ? BigDecimal.ONE : BigDecimal.ZERO;
		if (o instanceof Number)
			return new BigDecimal(o.toString());
		String s = o.toString().trim();
		if (s.isEmpty())
			return BigDecimal.ZERO;
		return new BigDecimal(s);
	}

	public static int toInt(Object o) {
		if (o instanceof Number)
			return ((Number) o).intValue();
		return toDecimal(o).intValue();
	}

	public static long toLong(Object o) {
		if (o instanceof Number)
			return ((Number) o).longValue();
		return toDecimal(o).longValue();
	}

	public static double toDouble(Object o) {
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		return toDecimal(o).doubleValue();
	}

	public static boolean toBool(Object o) {
		if (o == null)
			return false;
		if (o instanceof Boolean)
			return (Boolean) o;
		if (o instanceof Number)
			return ((Number) o).doubleValue() != 0;
		String s = o.toString().trim();
		return s.equalsIgnoreCase("true") || (!s.isEmpty() && !s.equalsIgnoreCase("false") && !s.equals("0"));
	}

	public static boolean toBoolean(Object o) {
		return toBool(o);
	}
}
