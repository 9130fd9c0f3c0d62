// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.applite;

/** The client without a window of its own: it logs in to the server its setters name. */
public class MDIMainBat extends MDIMain {
	private static final long serialVersionUID = 1L;

	public void setAPP_SERVER(String server) {
		mdiMainObj.APP_SERVER = server;
	}

	public void setAPP_SERVICE(String service) {
		mdiMainObj.APP_SERVICE = service;
	}
}
