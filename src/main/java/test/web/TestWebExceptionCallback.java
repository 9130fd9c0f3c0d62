/*
 * Exception callback that returns the incoming JSON unchanged and ignores the exception.
 */
package test.web;

import com.bokesoft.myerp.common.intf.IWebExceptionCallback;

import net.sf.json.JSONObject;

public class TestWebExceptionCallback implements IWebExceptionCallback {

	public JSONObject deal(JSONObject json, Throwable ex) throws Throwable {
		return json;
	}

}
