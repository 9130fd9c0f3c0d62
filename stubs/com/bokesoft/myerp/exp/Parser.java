// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.exp;

import java.io.BufferedReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.IntPredicate;
import java.util.stream.Collectors;

/**
 * Recursive-descent parser. Brace literals must already be quoted text (Exp.preDealOuter). Precedence from
 * lowest: comparisons, &, + -, * /, ^, unary minus; binary operators associate to the left. A name followed
 * by "(" is a function call; an empty argument slot is an empty text constant; a bare name given as argument
 * to a function of the context is passed as its text.
 */
public class Parser {
	private static final String[][] LEVELS = { { "<>", "<=", ">=", "=", "<", ">" }, { "&" }, { "+", "-" },
			{ "*", "/" }, { "^" } };
	private static final Set<String> LAZY = Set.of("if", "and", "or", "switch");
	private final String s;
	private int pos;

	public Parser(Reader reader) {
		s = new BufferedReader(reader).lines().collect(Collectors.joining("\n"));
	}

	public ASTRoot Start() throws ParseException {
		ASTRoot root = new ASTRoot(arg());
		if (!end())
			throw error();
		return root;
	}

	private Node arg() throws ParseException {
		return end() || at(",") || at(")") ? new Node.Const("", "C_") : expr(0);
	}

	private Node expr(int level) throws ParseException {
		if (level == LEVELS.length)
			return unary();
		Node left = expr(level + 1);
		for (String op = op(LEVELS[level]); op != null; op = op(LEVELS[level]))
			left = new Node.Op(op, left, expr(level + 1));
		return left;
	}

	private String op(String[] ops) {
		for (String op : ops)
			if (eat(op))
				return op;
		return null;
	}

	private Node unary() throws ParseException {
		if (eat("-"))
			return new Node.Neg(unary());
		return eat("+") ? unary() : primary();
	}

	private Node primary() throws ParseException {
		if (eat("(")) {
			Node n = expr(0);
			expect(")");
			return n;
		}
		if (eat("\""))
			return text();
		if (end())
			throw error();
		char c = s.charAt(pos);
		if (Character.isDigit(c) || c == '.') {
			String t = take(ch -> Character.isDigit(ch) || ch == '.');
			return new Node.Const(Double.valueOf(t), "N_" + t);
		}
		if (!Character.isLetter(c) && c != '_')
			throw error();
		String name = take(ch -> Character.isLetterOrDigit(ch) || "_.@|:".indexOf(ch) >= 0);
		if (eat("("))
			return call(name);
		if (name.equalsIgnoreCase("true") || name.equalsIgnoreCase("false"))
			return new Node.Const(Boolean.valueOf(name), "B_" + name.toLowerCase());
		return new Node.Var(name);
	}

	private Node text() throws ParseException {
		StringBuilder b = new StringBuilder();
		while (true) {
			int q = s.indexOf('"', pos);
			if (q < 0)
				throw error();
			b.append(s, pos, q);
			pos = q + 1;
			if (!s.startsWith("\"", pos))
				return new Node.Const(b.toString(), "C_" + b);
			b.append('"');
			pos++;
		}
	}

	private Node call(String name) throws ParseException {
		List<Node> args = new ArrayList<>();
		if (!eat(")")) {
			do
				args.add(arg());
			while (eat(","));
			expect(")");
		}
		String f = name.toLowerCase();
		String kind = LAZY.contains(f) ? "S_" : Functions.isBuiltIn(f) ? "F_" : "";
		if (kind.isEmpty())
			args.replaceAll(a -> a instanceof Node.Var v ? new Node.Const(v.name, "C_" + v.name) : a);
		return new Node.Call(name, kind, args.toArray(new Node[0]));
	}

	private String take(IntPredicate part) {
		int start = pos;
		while (pos < s.length() && part.test(s.charAt(pos)))
			pos++;
		return s.substring(start, pos);
	}

	private boolean at(String t) {
		while (pos < s.length() && Character.isWhitespace(s.charAt(pos)))
			pos++;
		return s.startsWith(t, pos);
	}

	private boolean end() {
		return at("") && pos == s.length();
	}

	private boolean eat(String t) {
		if (!at(t))
			return false;
		pos += t.length();
		return true;
	}

	private void expect(String t) throws ParseException {
		if (!eat(t))
			throw error();
	}

	private ParseException error() {
		return new ParseException("syntax error at " + pos + " in: " + s);
	}
}
