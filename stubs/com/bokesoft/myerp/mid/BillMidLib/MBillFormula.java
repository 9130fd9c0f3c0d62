// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.BillMidLib;

import com.bokesoft.myerp.billui.common.QueryFunctionHelper;
import com.bokesoft.myerp.exp.ExpEvaluater;
import com.bokesoft.myerp.mid.IMidFunction;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A context's formula evaluator: a function is a method of the context's custom action named before
 * its last dot, else the context's own function, else one registered for all contexts, else the built-in
 * DBDate(); null if none.
 */
public class MBillFormula extends ExpEvaluater {
	private static final Map<String, IMidFunction> FUNCTIONS = new ConcurrentHashMap<String, IMidFunction>();
	private final MBillContext context;

	MBillFormula(MBillContext context) {
		this.context = context;
	}

	/** Registers the function under each name it gives, whatever their case. */
	public static void registerFunction(IMidFunction function) {
		for (String name : function.getNames())
			FUNCTIONS.put(name.toLowerCase(), function);
	}

	@Override
	public Object functionEval(String name, Object[] paras) throws Throwable {
		Object action = action(context.getMidDynamicClsInstance(), name);
		if (action != null)
			return invoke(action, name, paras);
		IMidFunction f = context.getMidFunction();
		if (f == null || !named(f.getNames(), name))
			f = FUNCTIONS.get(name.toLowerCase());
		if (f != null)
			return f.eval(context, name, paras);
		return name.equalsIgnoreCase("DBDate") ? QueryFunctionHelper.doDBDate(context.getEnv()) : null;
	}
}
