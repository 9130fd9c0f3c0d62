// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.BillMidBiz;

import com.bokesoft.myerp.common.intf.Factories;
import com.bokesoft.myerp.common.intf.IMLogMgrImpl;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

import java.util.ArrayList;

/** The system log: each call goes to the store the settings name under intf.IMLogMgrImpl. */
public class MLogMng {
	private static IMLogMgrImpl impl() {
		return (IMLogMgrImpl) Factories.create("intf.IMLogMgrImpl");
	}

	public static void doLoadSettings(MLogTimer timer) throws Throwable {
		impl().loadSettings(timer);
	}

	public static boolean doInit(MBillContext context) {
		return impl().init(context);
	}

	public static boolean doSaveSettings(MBillContext context, int logOvercastType, int maxRecords, int dateLimit) throws Throwable {
		return impl().saveSettings(context, logOvercastType, maxRecords, dateLimit);
	}

	public static boolean doSaveLogs(MBillContext context, ArrayList<?> logs) throws Throwable {
		return impl().saveLogs(context, logs);
	}

	public static boolean doAppend(MBillContext context, String message, int logType, String client) throws Throwable {
		return impl().append(context, message, logType, client);
	}
}
