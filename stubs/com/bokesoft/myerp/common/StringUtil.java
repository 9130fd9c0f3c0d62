// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Text helpers, several in the manner of Basic (1-based positions). */
public class StringUtil {
	public static boolean isBlankOrNull(Object o) {
		return o == null || o.toString().trim().isEmpty();
	}

	public static boolean isEmpty(Object o) {
		return o == null || o.toString().isEmpty();
	}

	public static boolean isNumeric(String s) {
		return s != null && s.matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)");
	}

	public static boolean isBoolean(String s) {
		return "true".equalsIgnoreCase(s) || "false".equalsIgnoreCase(s);
	}

	public static String CStr(Object o) {
		return o == null ? "" : o.toString();
	}

	/** The pieces between separators, empty pieces left out. */
	public static String[] split(String s, String separator) {
		ArrayList<String> list = new ArrayList<String>();
		if (s != null)
			for (String p : s.split(Pattern.quote(separator)))
				if (!p.isEmpty())
					list.add(p);
		return list.toArray(new String[0]);
	}

	public static String join(String[] items, String separator) {
		return String.join(separator, items);
	}

	public static String join(Collection<?> items, String separator) {
		StringBuilder sb = new StringBuilder();
		for (Object o : items)
			sb.append(sb.length() == 0 ? "" : separator).append(o);
		return sb.toString();
	}

	/** Whether item is one of the separated pieces of list. */
	public static boolean instr(String list, String item, String separator) {
		for (String p : split(list, separator))
			if (p.equals(item))
				return true;
		return false;
	}

	/** The 1-based position of part in s, 0 when it is not there. */
	public static int instr(String s, String part) {
		return s == null ? 0 : s.indexOf(part) + 1;
	}

	public static String left(String s, int n) {
		return s.substring(0, Math.max(0, Math.min(n, s.length())));
	}

	/** From the 1-based position start (1 when below) to the end. */
	public static String mid(String s, int start) {
		return s.substring(Math.min(Math.max(start - 1, 0), s.length()));
	}

	public static String mid(String s, int start, int n) {
		String rest = mid(s, start);
		return rest.substring(0, Math.max(0, Math.min(n, rest.length())));
	}

	/** The length of a text, an array or a value's text; 0 for null. */
	public static int len(Object o) {
		if (o == null)
			return 0;
		return o.getClass().isArray() ? Array.getLength(o) : o.toString().length();
	}

	public static String replaceAll(String s, String from, String to) {
		return s.replace(from, to);
	}

	/** Splits at the semicolons that stand outside quotes and brackets. */
	public static ArrayList<String> SplitSemicolonParse(String s) {
		ArrayList<String> list = new ArrayList<String>();
		int depth = 0, start = 0;
		char quote = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (quote != 0) {
				if (c == quote)
					quote = 0;
			} else if (c == '\'' || c == '"') {
				quote = c;
			} else if (c == '(' || c == '{' || c == '[') {
				depth++;
			} else if (c == ')' || c == '}' || c == ']') {
				depth--;
			} else if (c == ';' && depth == 0) {
				list.add(s.substring(start, i));
				start = i + 1;
			}
		}
		if (start < s.length())
			list.add(s.substring(start));
		return list;
	}

	/** The tables an SQL statement names after FROM and JOIN, each once. */
	public static String[] getTableFromSQL(String sql) {
		LinkedHashSet<String> tables = new LinkedHashSet<String>();
		Matcher m = Pattern.compile("(?i)\\b(?:from|join)\\s+([\\w.]+)").matcher(sql);
		while (m.find())
			tables.add(m.group(1));
		return tables.toArray(new String[0]);
	}
}
