// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.intf;

import net.sf.json.JSONObject;

/** A plug-in that may change the JSON the web tier answers for an exception. */
public interface IWebExceptionCallback {
	JSONObject deal(JSONObject json, Throwable ex) throws Throwable;
}
