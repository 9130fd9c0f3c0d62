// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.midproxy;

import java.io.Serializable;

/** Who and where a call runs for: the DSN (data source), corporation and view context. */
public class Env implements Serializable {
	private static final long serialVersionUID = 1L;
	private String dsn;
	private int corpID;
	private String contextID;
	private String clientID;
	private String dsnSessionID;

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

	public String getDSNSessionID() {
		return dsnSessionID;
	}

	public void setDSNSessionID(String dsnSessionID) {
		this.dsnSessionID = dsnSessionID;
	}
}
