// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.exp;

import com.bokesoft.myerp.common.datatype.VarUtil;

/**
 * An evaluator that is its own expression context: evaluates with the Exp engine (its built-ins included)
 * and leaves every other function to functionEval, which subclasses implement (names to be compared without
 * regard to case; arguments already evaluated, a brace literal as its raw text). Variables: override
 * existPara and answer functionEval("GetVariable", {name}). The caption only labels the call.
 */
public abstract class ExpEvaluater implements IExpContext {
	public Object evaluate(String exp, String caption) throws Throwable {
		return Exp.getInstance().eval(this, exp);
	}

	public boolean evaluateBoolean(String exp, String caption) throws Throwable {
		return VarUtil.toBool(evaluate(exp, caption));
	}

	public String evaluateString(String exp) throws Throwable {
		return TypeConvert.str(evaluate(exp, ""));
	}
}
