// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billui;

import com.bokesoft.myerp.billmeta.BillDocumentArray;
import com.bokesoft.myerp.billmeta.Opt;
import com.bokesoft.myerp.common.DebugUtil;

/** The forms engine's sub-operations are the host's own: a plain stand-in that only logs the call. */
public class BillUIMap {
	public static void IUISubOperation_Operation(BillViewer viewer, Opt opt, BillDocumentArray docs, int index) {
		DebugUtil.debug("BillUIMap." + opt.getKey() + " on document " + index);
	}
}
