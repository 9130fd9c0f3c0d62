// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.intf;

/** The logins of the server (intf.ILoginCenter, MAP_C_ENV.getLoginCenter). */
public interface ILoginCenter {
	IntfType login(IContext context, ILoginInfo loginInfo) throws Throwable;
}
