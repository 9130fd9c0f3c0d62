// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.exp;

/** The root of a parsed expression. */
public class ASTRoot extends Node {
	private final Node child;

	ASTRoot(Node child) {
		this.child = child;
	}

	@Override
	Object eval(IExpContext ctx) throws Throwable {
		return child.eval(ctx);
	}

	@Override
	void print(StringBuffer b) {
		child.print(b);
	}
}
