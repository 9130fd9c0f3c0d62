// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.exp;

import com.bokesoft.myerp.common.datatype.VarUtil;

import java.math.BigDecimal;

public class TypeConvert {
	/** True for numbers, booleans and numeric text; empty text counts as a number only if emptyIsNumber. */
	public static boolean canGetDouble(Object o, boolean emptyIsNumber) {
		if (o instanceof Number || o instanceof Boolean)
			return true;
		String s = VarUtil.toString(o).trim();
		if (s.isEmpty())
			return emptyIsNumber;
		try {
			new BigDecimal(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** Text of a value as the language shows it: numbers without trailing zeros. */
	static String str(Object o) {
		return o instanceof Double ? BigDecimal.valueOf((Double) o).stripTrailingZeros().toPlainString() : VarUtil.toString(o);
	}
}
