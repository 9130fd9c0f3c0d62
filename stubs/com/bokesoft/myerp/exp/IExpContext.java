// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.exp;

import com.bokesoft.myerp.common.HashMapKeyIgnoreCase;

/**
 * What an expression is evaluated against. The engine calls functionEval for every function it does not know
 * itself (arguments already evaluated, a brace literal as its raw text), and for a variable name for which
 * existPara is true it calls functionEval("GetVariable", {name}); any other variable is Exp.getNull().
 */
public interface IExpContext {
	Object functionEval(String name, Object[] paras) throws Throwable;

	default boolean existPara(String name) {
		return false;
	}

	default String[] getExtendImpClass() {
		return null;
	}

	default IExpContext getNextLayer() {
		return null;
	}

	default Object getContextData() {
		return this;
	}

	default IExpContext newContext(HashMapKeyIgnoreCase<Object> expFunctionParas) throws Throwable {
		return null;
	}

	default void clear() {
	}
}
