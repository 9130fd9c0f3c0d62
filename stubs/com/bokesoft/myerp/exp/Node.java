// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.exp;

import com.bokesoft.myerp.common.datatype.VarUtil;

/** A node of a parsed expression: evaluates itself and prints itself in the PostfixVisitor form. */
abstract class Node {
	abstract Object eval(IExpContext ctx) throws Throwable;

	abstract void print(StringBuffer b);

	static final class Const extends Node {
		private final Object value;
		private final String text;

		Const(Object value, String text) {
			this.value = value;
			this.text = text;
		}

		@Override
		Object eval(IExpContext ctx) {
			return value;
		}

		@Override
		void print(StringBuffer b) {
			b.append(text);
		}
	}

	static final class Var extends Node {
		final String name;

		Var(String name) {
			this.name = name;
		}

		@Override
		Object eval(IExpContext ctx) throws Throwable {
			return ctx.existPara(name) ? ctx.functionEval("GetVariable", new Object[] { name }) : Exp.getNull();
		}

		@Override
		void print(StringBuffer b) {
			b.append("V_").append(name);
		}
	}

	static final class Neg extends Node {
		private final Node operand;

		Neg(Node operand) {
			this.operand = operand;
		}

		@Override
		Object eval(IExpContext ctx) throws Throwable {
			return VarUtil.toDecimal(operand.eval(ctx)).negate().doubleValue();
		}

		@Override
		void print(StringBuffer b) {
			b.append("-(");
			operand.print(b);
			b.append(')');
		}
	}

	static final class Op extends Node {
		private final String op;
		private final Node left, right;

		Op(String op, Node left, Node right) {
			this.op = op;
			this.left = left;
			this.right = right;
		}

		@Override
		Object eval(IExpContext ctx) throws Throwable {
			return Functions.operate(op, left.eval(ctx), right.eval(ctx));
		}

		@Override
		void print(StringBuffer b) {
			new Call(op, "", new Node[] { left, right }).print(b);
		}
	}

	/** kind is "S_" for the lazy functions, "F_" for built-ins and "" for functions of the context. */
	static final class Call extends Node {
		private final String name, kind;
		private final Node[] args;

		Call(String name, String kind, Node[] args) {
			this.name = name;
			this.kind = kind;
			this.args = args;
		}

		@Override
		Object eval(IExpContext ctx) throws Throwable {
			if (kind.equals("S_"))
				return lazy(name.toLowerCase(), ctx);
			Object[] values = new Object[args.length];
			for (int i = 0; i < args.length; i++)
				values[i] = args[i].eval(ctx);
			return kind.isEmpty() ? ctx.functionEval(name, values) : Functions.call(name.toLowerCase(), values);
		}

		private Object lazy(String f, IExpContext ctx) throws Throwable {
			int n = args.length;
			if (f.equals("if")) {
				int i = n > 0 && test(0, ctx) ? 1 : 2;
				return i < n ? args[i].eval(ctx) : Exp.getNull();
			}
			if (f.equals("switch")) {
				for (int i = 0; i + 1 < n; i += 2)
					if (test(i, ctx))
						return args[i + 1].eval(ctx);
				return Exp.getNull();
			}
			boolean and = f.equals("and");
			for (int i = 0; i < n; i++)
				if (test(i, ctx) != and)
					return !and;
			return and;
		}

		private boolean test(int i, IExpContext ctx) throws Throwable {
			return VarUtil.toBool(args[i].eval(ctx));
		}

		@Override
		void print(StringBuffer b) {
			b.append(kind).append(name.toLowerCase()).append('(');
			for (int i = 0; i < args.length; i++) {
				if (i > 0)
					b.append(',');
				args[i].print(b);
			}
			b.append(')');
		}
	}
}
