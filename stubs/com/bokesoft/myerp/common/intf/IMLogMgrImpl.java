// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.intf;

import java.io.Serializable;
import java.util.ArrayList;

/** The system log's store (intf.IMLogMgrImpl), as MLogMng hands it on. */
public interface IMLogMgrImpl {
	boolean init(IContext context);

	boolean saveSettings(IContext context, int logOvercastType, int maxRecords, int dateLimit) throws Throwable;

	boolean saveLogs(IContext context, ArrayList<?> logs) throws Throwable;

	boolean append(IContext context, String message, int logType, String client) throws Throwable;

	void loadSettings(Serializable logTimer) throws Throwable;
}
