// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.midproxy;

public class RequestImplFactory {
	/** Requests go over the JDK's own http handler: nothing to register. */
	public static void initURLHandler() {
	}

	public static RequestImpl createRequestImpl(String server) {
		return new RequestImpl(server);
	}
}
