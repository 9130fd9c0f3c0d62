/*
 * Checks with assertions how StringUtil.split drops empty pieces before, between and after
 * separators, how join rebuilds the text from the remaining pieces, and how instr matches only
 * whole items of a delimited list.
 */
package test.api;

import com.bokesoft.myerp.common.StringUtil;

import java.util.Date;

import junit.framework.TestCase;

public class TestCommon extends TestCase {

	public void testStringUtil() {
		// Three leading separators and one trailing one give no empty items: only hihi and haha
		// remain, so the length is 2.
		assertEquals(StringUtil.split(";;;hihi;haha;", ";").length, 2);
		assertEquals(StringUtil.split(";hihi;haha;", ";")[0], "hihi");
		assertEquals(StringUtil.split(";hihi;haha;", ";")[1], "haha");
		assertEquals(StringUtil.join(StringUtil.split(";;;hihi;haha;", ";"),
				";"), "hihi;haha");
		assertEquals(StringUtil.join(StringUtil.split(";;;hihi;haha", ";"), ";"),
				"hihi;haha");
		assertEquals(StringUtil.join(StringUtil.split("hihi;haha;", ";"), ";"),
				"hihi;haha");
		assertEquals(
				StringUtil.join(StringUtil.split(";;hihi;haha;;;", ";"), ";"),
				"hihi;haha");
		assertTrue(StringUtil.instr("hihi,haha", "haha", ","));
		assertTrue(StringUtil.instr("hihi,haha", "hihi", ","));
		assertTrue(StringUtil.instr(",,hihi,haha", "haha", ","));
		assertTrue(StringUtil.instr(",hihi,haha,", "haha", ","));
		// instr compares whole items, so hi, ha and ih, which are only parts of items, are not
		// found.
		assertFalse(StringUtil.instr("hihi,haha", "hi", ","));
		assertFalse(StringUtil.instr("hihi,haha", "ha", ","));
		assertFalse(StringUtil.instr("hihi,haha", "ih", ","));

		String s = "hihi,haha;hehe";
		// The character class splits on semicolon, slash or comma, giving hihi, haha and hehe;
		// print on the array shows the array object, not its items.
		String[] str = s.split("[;/,]");
		System.out.print(str);

		Date date = new Date();
		System.out.print(date.getTime());
		
	}

}
