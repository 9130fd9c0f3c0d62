// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.exp;

import com.bokesoft.myerp.common.datatype.VarUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * An evaluator that is its own expression context (see IExpContext): subclasses implement functionEval,
 * comparing names without regard to case. The caption is not used.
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

	/** The custom action the map holds under the text of name before its last dot; null if none. */
	protected static Object action(Map<String, Object> actions, String name) {
		int dot = name.lastIndexOf('.');
		return dot < 0 ? null : actions.get(name.substring(0, dot));
	}

	/** Calls the action's public method named after the last dot of name that takes as many arguments. */
	protected static Object invoke(Object action, String name, Object[] args) throws Throwable {
		String method = name.substring(name.lastIndexOf('.') + 1);
		for (Method m : action.getClass().getMethods()) {
			if (m.getName().equals(method) && m.getParameterCount() == args.length) {
				try {
					return m.invoke(action, args);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			}
		}
		throw new NoSuchMethodException(action.getClass().getName() + "." + method);
	}

	protected static boolean named(String[] names, String name) {
		for (String n : names)
			if (n.equalsIgnoreCase(name))
				return true;
		return false;
	}
}
