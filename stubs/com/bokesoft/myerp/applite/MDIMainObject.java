// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.applite;

import com.bokesoft.myerp.billui.IBillViewerMgr;
import com.bokesoft.myerp.common.SharedBundle;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.core.App;

import javax.swing.JApplet;

/** The client's session: the server and service its requests go to, and the login that sets the global env. */
public class MDIMainObject implements IBillViewerMgr {
	public String APP_SERVER = SharedBundle.getAppServer();
	public String APP_SERVICE = SharedBundle.getAppService();

	public MDIMainObject(JApplet applet) {
	}

	public MDIMainObject() {
	}

	/** The menus are the desktop client's own: none are loaded here. */
	public void loadMenuRoot() {
	}

	public void loadSubsysMenu() {
	}

	/** Logs in to the default DSN. */
	public void init() {
		login(MAP_C_ENV.createEnv(MAP_C_ENV.getDefaultDSN()));
	}

	/** Logs in to the DSN for the corporation; the user is not checked. */
	public void doCloneLogin(String dsn, int dbType, String user, String password, int mode, int corpID) {
		Env env = MAP_C_ENV.createEnv(dsn);
		env.setCorpID(corpID);
		login(env);
	}

	private void login(Env env) {
		Env.setGServer(APP_SERVER);
		Env.setGService(APP_SERVICE);
		App.setGlobalEnv(env);
	}
}
