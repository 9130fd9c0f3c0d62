// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.BillMidBiz;

import com.bokesoft.myerp.common.midproxy.Env;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The system log settings of a DSN. */
public class MLogTimer implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final Map<String, MLogTimer> TIMERS = new ConcurrentHashMap<String, MLogTimer>();
	private Env env;
	private int maxRecords, logOvercastType;

	/** The timer of the env's DSN. */
	public static MLogTimer getInstance(Env env) {
		return TIMERS.computeIfAbsent(String.valueOf(env.getDSNWithNoPrefix()), d -> {
			MLogTimer t = new MLogTimer();
			t.env = env;
			return t;
		});
	}

	public Env getEnv() {
		return env;
	}

	public void setEnv(Env env) {
		this.env = env;
	}

	public int getMaxRecords() {
		return maxRecords;
	}

	public void setMaxRecords(int maxRecords) {
		this.maxRecords = maxRecords;
	}

	/** Nothing here reads the date limit. */
	public void setDateLimit(int dateLimit) {
	}

	public int getLogOvercastType() {
		return logOvercastType;
	}

	public void setLogOvercastType(int logOvercastType) {
		this.logOvercastType = logOvercastType;
	}

	/** An entry for the timer's next save: the host's timer saves, none runs here, so nothing is queued. */
	public void Append(int operatorID, int corpID, String dsn, String message, int logType, String client) {
	}
}
