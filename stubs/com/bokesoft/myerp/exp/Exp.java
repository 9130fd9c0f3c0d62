// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.exp;

import java.io.StringReader;

/** Entry point of the formula engine. */
public class Exp {
	private static final Exp INSTANCE = new Exp();

	public static Exp getInstance() {
		return INSTANCE;
	}

	/** The value of a switch with no true condition, an if without the chosen branch, and an unknown variable. */
	public static Object getNull() {
		return "";
	}

	/** Turns each brace literal {...} (outside double quotes, nested braces kept) into a double-quoted literal. */
	public static String preDealOuter(String s) {
		StringBuilder b = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '{' && !quoted) {
				int j = i, depth = 0;
				do
					depth += s.charAt(j) == '{' ? 1 : s.charAt(j) == '}' ? -1 : 0;
				while (depth > 0 && ++j < s.length());
				if (depth == 0) {
					b.append('"').append(s.substring(i + 1, j).replace("\"", "\"\"")).append('"');
					i = j;
					continue;
				}
			}
			if (c == '"')
				quoted = !quoted;
			b.append(c);
		}
		return b.toString();
	}

	/** Parses and evaluates exp; a checked exception thrown by a function of ctx arrives wrapped in a RuntimeException. */
	public Object eval(IExpContext ctx, String exp) throws ParseException {
		ASTRoot root = new Parser(new StringReader(preDealOuter(exp))).Start();
		try {
			return root.eval(ctx);
		} catch (RuntimeException | Error e) {
			throw e;
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}
}
