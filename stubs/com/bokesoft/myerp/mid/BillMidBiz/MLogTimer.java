// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.BillMidBiz;

import com.bokesoft.myerp.common.midproxy.Env;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The system log of a DSN: its settings and the entries waiting to be saved. */
public class MLogTimer implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final Map<String, MLogTimer> TIMERS = new ConcurrentHashMap<String, MLogTimer>();
	private Env env;
	private int maxRecords, dateLimit, logOvercastType;
	private final ArrayList<MLog> logs = new ArrayList<MLog>();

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

	public void setDateLimit(int dateLimit) {
		this.dateLimit = dateLimit;
	}

	public int getLogOvercastType() {
		return logOvercastType;
	}

	public void setLogOvercastType(int logOvercastType) {
		this.logOvercastType = logOvercastType;
	}

	/** Queues an entry, stamped now, for the next save. */
	public synchronized void Append(int operatorID, int corpID, String dsn, String message, int logType, String client) {
		MLog log = new MLog();
		log.UserID = operatorID;
		log.CorpID = corpID;
		log.Message = message;
		log.LogType = logType;
		log.Client = client;
		log.Second = System.currentTimeMillis() / 1000;
		logs.add(log);
	}
}
