/*
 * Unit test that pins down how the string helpers treat stray separators and whole-token matching,
 * then prints a regex split result and the current time in milliseconds.
 */
package test.util;

import com.bokesoft.myerp.common.StringUtil;

import java.util.Date;

import junit.framework.TestCase;

public class TestCommon extends TestCase {
	public void testStringUtil() {
		// Leading, repeated and trailing separators produce no empty pieces, so three leading
		// semicolons and one trailing one still give exactly two tokens.
		assertEquals(StringUtil.split(";;;hihi;haha;", ";").length, 2);
		assertEquals(StringUtil.split(";hihi;haha;", ";")[0], "hihi");
		assertEquals(StringUtil.split(";hihi;haha;", ";")[1], "haha");

		// Joining the split result therefore collapses any run of stray separators into a single
		// one between tokens.
		assertEquals(StringUtil.join(StringUtil.split(";;;hihi;haha;", ";"), ";"), "hihi;haha");
		assertEquals(StringUtil.join(StringUtil.split(";;;hihi;haha", ";"), ";"), "hihi;haha");
		assertEquals(StringUtil.join(StringUtil.split("hihi;haha;", ";"), ";"), "hihi;haha");
		assertEquals(StringUtil.join(StringUtil.split(";;hihi;haha;;;", ";"), ";"), "hihi;haha");

		assertTrue(StringUtil.instr("hihi,haha", "haha", ","));
		assertTrue(StringUtil.instr("hihi,haha", "hihi", ","));
		assertTrue(StringUtil.instr(",,hihi,haha", "haha", ","));
		assertTrue(StringUtil.instr(",hihi,haha,", "haha", ","));
		// instr matches whole tokens only, so a substring such as "hi" inside "hihi" is not found.
		assertFalse(StringUtil.instr("hihi,haha", "hi", ","));
		assertFalse(StringUtil.instr("hihi,haha", "ha", ","));
		assertFalse(StringUtil.instr("hihi,haha", "ih", ","));

		String s = "hihi,haha;hehe";
		String[] as = s.split("[;/,]");
		System.out.print(as);

		Date d= new Date();
		System.out.print(d.getTime());


	}
}
