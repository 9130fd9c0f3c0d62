// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.yigo.uc.mid;

import com.bokesoft.myerp.common.intf.IContext;

public class CheckInviteUser {
	/** Whether an operator with this code (the user's mail) exists already. */
	public static boolean check(IContext context, String code) throws Throwable {
		return context.getPrepareResultSet("select id from gp_operator where code = ?", new Object[] { code }).bkSize() > 0;
	}
}
