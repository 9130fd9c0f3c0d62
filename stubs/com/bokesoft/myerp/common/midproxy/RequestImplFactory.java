// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.midproxy;

public class RequestImplFactory {
	public static RequestImpl createRequestImpl(String server) {
		return new RequestImpl(server);
	}
}
