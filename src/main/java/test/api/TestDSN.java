/*
 * Takes the global Env, starts the desktop main window as an application, then asks the system
 * base for the DSN list with that Env and a null first argument.
 */
package test.api;

import com.bokesoft.myerp.applite.MDIMain;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.core.App;
import com.bokesoft.myerp.core.BKMSysBase;

public class TestDSN {

	public static void main(String[] args) throws Throwable {
		
		Env env = App.getGlobalEnv();
		
		MDIMain main = new MDIMain();
		
		main.runAsApplication();
		
		BKMSysBase.SysDSN_RetrieveDSNList(null, env);

		
	}
	
}
