// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.om;

import com.bokesoft.myerp.common.DateUtil;
import com.bokesoft.myerp.common.datatype.VarUtil;

import java.text.DecimalFormat;
import java.util.Date;

public class ModCommon {
	/** A date with a SimpleDateFormat pattern, anything else as a number with a DecimalFormat pattern. */
	public static String format(Object value, String pattern) {
		if (value instanceof Date)
			return DateUtil.format(value, pattern);
		return new DecimalFormat(pattern).format(VarUtil.toDecimal(value));
	}
}
