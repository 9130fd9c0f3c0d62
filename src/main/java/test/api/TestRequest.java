/*
 * Sends a mid-tier Request to the register class's GetProperty method on a maintenance dispatch,
 * with an Env for the default DSN, and prints the database URL property returned for that DSN.
 * createRequest overrides createImpl so the request implementation is made on first use for the
 * application server named in the settings.
 */
package test.api;

import com.bokesoft.myerp.common.SharedBundle;
import com.bokesoft.myerp.common.datatype.VarUtil;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.common.midproxy.Request;
import com.bokesoft.myerp.common.midproxy.RequestImpl;
import com.bokesoft.myerp.common.midproxy.RequestImplFactory;

import org.junit.Test;

public class TestRequest {

	public static void main(String[] args) {
		TestRequest t = new TestRequest();
		t.testRun();

	}

	private Request createRequest(String midClassName, String midMethodName, String dispatchName, Env env, boolean returnEnv) {

		// The server from the settings is captured by the anonymous Request below.
		String server = SharedBundle.getAppServer();

		Request lReq = new Request(midClassName, midMethodName, dispatchName, env, returnEnv) {
			protected void createImpl() {
				// The second null check inside the lock stops a thread that waited for the lock
				// from replacing an implementation another thread set meanwhile.
				if (this.requestImpl == null) {
					synchronized (RequestImpl.class) {
						if (this.requestImpl == null) {
							this.requestImpl = RequestImplFactory.createRequestImpl(server);
						}
					}
				}
			}
		};

		return lReq;

	}

	@Test
	public void testRun() {

		String DSN = MAP_C_ENV.getDefaultDSN();
		Env env = MAP_C_ENV.createEnv(DSN);

		Request r = createRequest("register", "GetProperty", "yigo.soa.mc.MaintenanceSOADispatch", env, false);

		r.addPara(0, DSN);
		// For a DSN named D the key is server.db.D.url; parameter 0 is the DSN itself, and a
		// string return is declared before request sends the call.
		r.addPara(1, "server.db." + DSN + ".url");
		r.addReturnString();
		r.request();
		
	
		System.out.println("server.db." + DSN + ".url=" + VarUtil.toString(r.getReturnValue()));
		
	}

}
