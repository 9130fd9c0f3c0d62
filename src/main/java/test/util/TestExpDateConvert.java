/*
 * Checks that the variant converter maps a date to a count of days from 1970-01-01 and back again,
 * so adding or subtracting integers from that count moves the date by whole days.
 */
package test.util;

import com.bokesoft.myerp.common.DateUtil;
import com.bokesoft.myerp.common.datatype.VariantConvertor;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import junit.framework.TestCase;

public class TestExpDateConvert extends TestCase {
	/**
	 * Prints the converter's integer for one parsed date, for manual inspection outside JUnit.
	 */
	public static void main(String[] args) {
		System.out.println(VariantConvertor.toInt(DateUtil.getDate("2009-02-05", "yyyy-MM-dd")));
	}

	public void test() throws Throwable {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		// The count is anchored at 0 for 1970-01-01; January has 31 days, so 1970-02-01 is 31, and
		// 1970 has 365 days, so 1971-01-01 is 365.
		assertTrue(this.getInt(dateFormat.parse("1970-01-01")) == 0);
		assertTrue(this.getInt(dateFormat.parse("1970-01-02")) == 1);
		assertTrue(this.getInt(dateFormat.parse("1970-01-03")) == 2);
		assertTrue(this.getInt(dateFormat.parse("1970-02-01")) == 31);
		assertTrue(this.getInt(dateFormat.parse("1970-02-03")) == 33);
		assertTrue(this.getInt(dateFormat.parse("1971-01-01")) == 365);
		assertTrue(this.getInt(dateFormat.parse("1971-01-02")) == 366);
		assertTrue(this.getInt(dateFormat.parse("1971-01-03")) == 367);

		// Round trips cross a month end: the count for 2008-09-30 plus 1 converts back to
		// 2008-10-01.
		assertTrue(this.getDate(this.getInt(dateFormat.parse("2008-09-30")) + 1).equals(
				dateFormat.parse("2008-10-01")));
		assertTrue(this.getDate(this.getInt(dateFormat.parse("2008-09-30")) + 2).equals(
				dateFormat.parse("2008-10-02")));
		assertTrue(this.getDate(this.getInt(dateFormat.parse("2008-09-30")) - 7).equals(
				dateFormat.parse("2008-09-23")));
		assertTrue(this.getDate(this.getInt(dateFormat.parse("2008-09-30")) - 30).equals(
				dateFormat.parse("2008-08-31")));
		// Going back 366 days lands on 2007-09-30 because that span contains 2008-02-29.
		assertTrue(this.getDate(this.getInt(dateFormat.parse("2008-09-30")) - 366).equals(
				dateFormat.parse("2007-09-30")));
	}

	/**
	 * Both helpers are thin wrappers that keep each assertion on one line.
	 */
	private int getInt(Date date) {
		return VariantConvertor.toInt(date);
	}

	private Date getDate(int i) {
		return VariantConvertor.toDate(i);
	}
}
