// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billui;

import com.bokesoft.myerp.billui.function.IUIFunction;
import com.bokesoft.myerp.exp.ExpEvaluater;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A viewer's formula evaluator: functions are the viewer's own, then those registered for all viewers. */
public class BillUIExp extends ExpEvaluater {
	private static final Map<String, IUIFunction> FUNCTIONS = new ConcurrentHashMap<String, IUIFunction>();
	private final BillViewer viewer;

	public BillUIExp(BillViewer viewer) {
		this.viewer = viewer;
	}

	/** Registers the function under each name it gives, whatever their case. */
	public static void registerExFunction(IUIFunction function) {
		for (String name : function.getNames())
			FUNCTIONS.put(name.toLowerCase(), function);
	}

	@Override
	public Object functionEval(String name, Object[] paras) throws Throwable {
		IUIFunction f = FUNCTIONS.get(name.toLowerCase());
		if (f == null)
			throw new IllegalArgumentException("unknown function: " + name);
		return f.eval(viewer, name, paras);
	}
}
