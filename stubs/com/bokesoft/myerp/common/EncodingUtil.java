// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common;

import java.nio.charset.StandardCharsets;

public class EncodingUtil {
	/** The text as Basic holds it: two bytes a character, low byte first. */
	public static byte[] stringToVBByte(String s) {
		return s.getBytes(StandardCharsets.UTF_16LE);
	}
}
