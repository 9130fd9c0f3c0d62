// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.datatype;

import com.bokesoft.myerp.common.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/** A date value; refValue holds it. */
public class BKDate {
	public Date refValue;

	public BKDate() {
		this(new Date());
	}

	public BKDate(Date date) {
		refValue = date;
	}

	/** Parsed as DateUtil.getDate reads text. */
	public BKDate(String s) {
		this(DateUtil.getDate(s));
	}

	public String getStringValue(String pattern) {
		return new SimpleDateFormat(pattern).format(refValue);
	}
}
