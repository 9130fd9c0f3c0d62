// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.exp;

import static java.util.Map.entry;

import com.bokesoft.myerp.common.StringUtil;
import com.bokesoft.myerp.common.datatype.VarUtil;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Map;
import java.util.function.Function;

/**
 * The engine's operators and built-in functions. Numbers are computed as decimals and returned as Double;
 * the byte variants (findb, leftb, ...) count two bytes per character.
 */
final class Functions {
	private static final Map<String, Function<Object[], Object>> BUILT_INS = Map.ofEntries(
			entry("abs", a -> num(a, 0).abs().doubleValue()),
			entry("int", a -> num(a, 0).setScale(0, RoundingMode.FLOOR).doubleValue()),
			entry("round", a -> num(a, 0).setScale(whole(a, 1), RoundingMode.HALF_UP).doubleValue()),
			entry("trunc", a -> num(a, 0).setScale(whole(a, 1), RoundingMode.DOWN).doubleValue()),
			entry("mod", a -> num(a, 0).remainder(num(a, 1)).doubleValue()),
			entry("sign", a -> (double) num(a, 0).signum()),
			entry("not", a -> !VarUtil.toBool(arg(a, 0))),
			entry("char", a -> String.valueOf((char) whole(a, 0))),
			entry("code", a -> (double) text(a, 0).charAt(0)),
			entry("exact", a -> text(a, 0).equals(text(a, 1))),
			entry("rmbdx", a -> rmb(num(a, 0))),
			entry("len", a -> (double) text(a, 0).length()),
			entry("lenb", a -> 2d * text(a, 0).length()),
			entry("find", a -> (double) find(a, whole(a, 2))),
			entry("findb", a -> (double) Math.max(2 * find(a, (whole(a, 2) + 1) / 2) - 1, 0)),
			entry("left", a -> StringUtil.left(text(a, 0), whole(a, 1))),
			entry("leftb", a -> StringUtil.left(text(a, 0), whole(a, 1) / 2)),
			entry("right", a -> right(text(a, 0), whole(a, 1))),
			entry("rightb", a -> right(text(a, 0), whole(a, 1) / 2)),
			entry("mid", a -> StringUtil.mid(text(a, 0), whole(a, 1), whole(a, 2))),
			entry("midb", a -> StringUtil.mid(text(a, 0), (whole(a, 1) + 1) / 2, whole(a, 2) / 2)));

	static boolean isBuiltIn(String lowerName) {
		return BUILT_INS.containsKey(lowerName);
	}

	static Object call(String lowerName, Object[] args) {
		return BUILT_INS.get(lowerName).apply(args);
	}

	/**
	 * & joins text, the arithmetic operators convert to numbers (true is 1). Comparisons are numeric when both
	 * sides are numbers, booleans or numeric text, otherwise text compared without regard to case.
	 */
	static Object operate(String op, Object l, Object r) {
		if (!"+-*/^".contains(op))
			return op.equals("&") ? TypeConvert.str(l) + TypeConvert.str(r) : compare(op, l, r);
		BigDecimal x = VarUtil.toDecimal(l), y = VarUtil.toDecimal(r);
		return switch (op) {
		case "+" -> x.add(y).doubleValue();
		case "-" -> x.subtract(y).doubleValue();
		case "*" -> x.multiply(y).doubleValue();
		case "/" -> x.divide(y, MathContext.DECIMAL64).doubleValue();
		default -> Math.pow(x.doubleValue(), y.doubleValue());
		};
	}

	private static boolean compare(String op, Object l, Object r) {
		int c = TypeConvert.canGetDouble(l, true) && TypeConvert.canGetDouble(r, true)
				? VarUtil.toDecimal(l).compareTo(VarUtil.toDecimal(r))
				: TypeConvert.str(l).compareToIgnoreCase(TypeConvert.str(r));
		return switch (op) {
		case "=" -> c == 0;
		case "<>" -> c != 0;
		case "<" -> c < 0;
		case ">" -> c > 0;
		case "<=" -> c <= 0;
		default -> c >= 0;
		};
	}

	private static Object arg(Object[] a, int i) {
		return i < a.length ? a[i] : null;
	}

	private static BigDecimal num(Object[] a, int i) {
		return VarUtil.toDecimal(arg(a, i));
	}

	private static int whole(Object[] a, int i) {
		return num(a, i).intValue();
	}

	private static String text(Object[] a, int i) {
		return TypeConvert.str(arg(a, i));
	}

	/** 1-based position of text a[0] in a[1], searching from character start; 0 if absent. */
	private static int find(Object[] a, int start) {
		return text(a, 1).indexOf(text(a, 0), start - 1) + 1;
	}

	private static String right(String s, int n) {
		return s.substring(s.length() - Math.min(n, s.length()));
	}

	/**
	 * Amount in Chinese capital numerals, rounded to fen. A zero is written once for a run of zero digits
	 * before a non-zero digit, except for zeros at the end of the 亿 group; no fractional part ends in 整.
	 */
	private static String rmb(BigDecimal v) {
		String digits = "零壹贰叁肆伍陆柒捌玖", units = "圆拾佰仟万拾佰仟亿拾佰仟万拾佰仟";
		v = v.setScale(2, RoundingMode.HALF_UP);
		String s = v.abs().toBigInteger().toString();
		StringBuilder b = new StringBuilder(v.signum() < 0 ? "负" : "").append(s.equals("0") ? "零" : "");
		boolean zero = false;
		for (int i = 0; i < s.length(); i++) {
			int p = s.length() - 1 - i, d = s.charAt(i) - '0';
			if (d > 0) {
				b.append(zero ? "零" : "").append(digits.charAt(d));
				if (p % 4 > 0)
					b.append(units.charAt(p));
			}
			zero = d == 0;
			if (p % 4 == 0 && (p % 8 == 0 || Integer.parseInt(s.substring(Math.max(0, i - 3), i + 1)) > 0))
				b.append(units.charAt(p));
			if (p == 8)
				zero = false;
		}
		int fen = v.abs().remainder(BigDecimal.ONE).movePointRight(2).intValue();
		if (fen == 0)
			return b.append('整').toString();
		b.append(fen / 10 > 0 ? digits.charAt(fen / 10) + "角" : "零");
		if (fen % 10 > 0)
			b.append(digits.charAt(fen % 10)).append('分');
		return b.toString();
	}
}
