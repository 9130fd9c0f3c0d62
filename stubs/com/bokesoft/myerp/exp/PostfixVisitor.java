// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.exp;

/**
 * Writes a parsed expression as text: an operator or function as name(arg,...), constants as N_ (number),
 * C_ (text), B_ (boolean), variables as V_, lazy functions (if, and, or, switch) with S_ and built-ins with F_.
 */
public class PostfixVisitor {
	public Object visit(ASTRoot node, Object data) {
		node.print((StringBuffer) data);
		return data;
	}
}
