// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.midproxy;

import java.io.Serializable;
import java.util.HashMap;

/** Who and where a call runs for: the DSN (data source), corporation and view context. */
public class Env implements Serializable {
	private static final long serialVersionUID = 1L;
	private String dsn;
	private int corpID;
	private String contextID;
	private String clientID;
	private String dsnSessionID;
	private int operatorID, roleID, sessionID;
	private final HashMap<String, String> envValues = new HashMap<String, String>();

	/** The app server and service of the client's requests, when its login set them. */
	static String gServer, gService;

	public Env() {
	}

	public static void setGServer(String server) {
		gServer = server;
	}

	public static void setGService(String service) {
		gService = service;
	}

	/** An env for the caller (client) on the DSN. */
	public Env(String clientID, String dsn) {
		this.clientID = clientID;
		this.dsn = dsn;
	}

	public String getDSN() {
		return dsn;
	}

	public void setDSN(String dsn) {
		this.dsn = dsn;
	}

	/** The DSN without a "name=" prefix. */
	public String getDSNWithNoPrefix() {
		return dsn == null ? null : dsn.substring(dsn.indexOf('=') + 1);
	}

	public int getCorpID() {
		return corpID;
	}

	public void setCorpID(int corpID) {
		this.corpID = corpID;
	}

	public String getClientID() {
		return clientID;
	}

	public String getContextID() {
		return contextID;
	}

	public void setContextID(String contextID) {
		this.contextID = contextID;
	}

	public String getContextID(boolean create) {
		return contextID;
	}

	public int getOperatorID() {
		return operatorID;
	}

	public void setOperatorID(int operatorID) {
		this.operatorID = operatorID;
	}

	public void setRoleID(int roleID) {
		this.roleID = roleID;
	}

	public Integer getRoleID() {
		return roleID;
	}

	/** The env's roles, joined by commas: here its one role. */
	public String getRoleList() {
		return String.valueOf(roleID);
	}

	public String getEnvValue(String key) {
		return envValues.get(key);
	}

	/** Takes note of a failed call: nothing to note here. */
	public void dealErrNumber(Throwable e) {
	}

	public String getDSNSessionID() {
		return dsnSessionID;
	}

	/** The number of the login session the env runs in (0 for a guest). */
	public int getSessionID() {
		return sessionID;
	}

	public void setSessionID(int sessionID) {
		this.sessionID = sessionID;
	}

	public void setDSNSessionID(String dsnSessionID) {
		this.dsnSessionID = dsnSessionID;
	}

	/** The second argument (whether the web tier runs in the middle tier) changes nothing here. */
	public void setDSNSessionID(String dsnSessionID, boolean webInMid) {
		this.dsnSessionID = dsnSessionID;
	}

	/** The dictionary the call works on: nothing here reads it. */
	public void setDicKey(String dicKey) {
	}

	public void setEnvValue(String key, String value) {
		envValues.put(key, value);
	}

	@Override
	public String toString() {
		return "Env[DSN=" + dsn + ", corp=" + corpID + ", operator=" + operatorID + "]";
	}
}
