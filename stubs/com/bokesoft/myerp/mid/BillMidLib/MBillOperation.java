// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.BillMidLib;

import com.bokesoft.myerp.billmeta.BillDocumentArray;
import com.bokesoft.myerp.exp.ExpEvaluater;

/** The middle tier's formulas on a document of an array: LoadObject(...) loads it by its filters. */
public class MBillOperation {
	public static Object MidOperation(final MBillContext context, String formula, final int docIndex, final BillDocumentArray docs)
			throws Throwable {
		return new ExpEvaluater() {
			@Override
			public Object functionEval(String name, Object[] paras) throws Throwable {
				if (!"LoadObject".equalsIgnoreCase(name))
					throw new IllegalArgumentException("unknown function: " + name);
				MBillDoc.loadObject(context, docs.getDocument(docIndex));
				return true;
			}
		}.evaluate(formula, "MidOperation");
	}
}
