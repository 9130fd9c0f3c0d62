// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billui;

import com.bokesoft.myerp.billui.common.QueryFunctionHelper;
import com.bokesoft.myerp.billui.function.IUIFunction;
import com.bokesoft.myerp.common.datatype.VarUtil;
import com.bokesoft.myerp.exp.ExpEvaluater;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A viewer's formula evaluator. */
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

	/**
	 * A method of the viewer's custom action named before the last dot, else the viewer's own function,
	 * else a registered one, else the built-ins DBQueryPre, DBDate(), Value(key) and SetValue(key, value) of the
	 * viewer's values; null for any other name.
	 */
	@Override
	public Object functionEval(String name, Object[] paras) throws Throwable {
		Object action = action(viewer.getUIDynamicClsInstance(), name);
		if (action != null)
			return invoke(action, name, paras);
		IUIFunction f = viewer.getUIFunction();
		if (f == null || !named(f.getNames(), name))
			f = FUNCTIONS.get(name.toLowerCase());
		if (f != null)
			return f.eval(viewer, name, paras);
		switch (name.toLowerCase()) {
		case "dbquerypre":
			return QueryFunctionHelper.doQueryPre(viewer.getEnv(), paras);
		case "value":
			return viewer.getValue(VarUtil.toString(paras[0]));
		case "setvalue":
			viewer.setValue(VarUtil.toString(paras[0]), paras[1]);
			return true;
		case "dbdate":
			return QueryFunctionHelper.doDBDate(viewer.getEnv());
		default:
			return null;
		}
	}
}
