// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.midproxy;

/** Makes the transport of each new Request, when set as Request.FACTORY. */
public interface RequestFactory {
	RequestImpl createImpl();
}
