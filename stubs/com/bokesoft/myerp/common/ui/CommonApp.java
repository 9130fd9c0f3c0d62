// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.ui;

import com.bokesoft.myerp.common.DebugUtil;
import com.bokesoft.myerp.common.intf.IContext;

public class CommonApp {
	/** The script the client runs after this request: logged, as no client is served here. */
	public static void addJavascriptList(IContext context, String script) {
		DebugUtil.debug("javascript: " + script);
	}
}
