/*
 * Sends one addindex call to the search service through a Request whose implementation is bound to
 * a configured search server. main fills ten string parameters, the last a JSON document. It then
 * asks for a return object and prints it. createRequest resolves the server once through
 * getSEServer. Its anonymous subclass builds the request implementation for that server only while
 * none exists.
 */
package test.search;

import com.bokesoft.myerp.common.SharedBundle;
import com.bokesoft.myerp.common.datatype.VarUtil;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.common.midproxy.Request;
import com.bokesoft.myerp.common.midproxy.RequestImpl;
import com.bokesoft.myerp.common.midproxy.RequestImplFactory;
import com.bokesoft.myerp.mid.web.util.WebFilter;

import net.sf.json.JSONObject;

public class TestSearchRequest {

	public static void main(String[] args) {
		WebFilter.init();
		Env env = MAP_C_ENV.createEnv(MAP_C_ENV.getDefaultDSN());
		env.setCorpID(1000);
		JSONObject json = new JSONObject();
		json.put("@__BILLDOC", "测试doc");
		json.put("ID", "1");
		json.put("NO", "NO_1");
		TestSearchRequest t = new TestSearchRequest();
		Request request = t.createRequest("se", "addindex", "yigo.soa.se.SearchSOADispatch", env, false);
		Object[] datas = new Object[] { "false", "false", "1=1", "测试key", "测试caption", "1", "NO_1", "测试conent", "#", json.toString() };

		for (int i = 0; i <datas.length; i++) {
			request.addPara(i, VarUtil.toString(datas[i]));
		}

		request.addReturnObject();
		request.request();
		System.out.println("distribute results: "+request.getReturnValue());
	}
	
	public Request createRequest(String midClassName, String midMethodName, String dispatchName, Env env, boolean usePool) {
		// The server is read here, once per request, so a later setSEServer call does not affect
		// requests already created.
		final String server = getSEServer();
		
		return new Request(midClassName, midMethodName, dispatchName, env, usePool) {
			@Override
			protected void createImpl() {
				if (this.requestImpl == null) {
					synchronized (RequestImpl.class) {
						this.requestImpl = RequestImplFactory.createRequestImpl(server);
					}
				}
			}
		};
	}

	private String SEServer = null;
	public void setSEServer(String server) {
		this.SEServer = server;
	}
	
	public String getSEServer() {
		// Loaded lazily from the server.soa.seservers property, with a second check under the lock
		// so that concurrent first calls load it once; a value set beforehand through setSEServer
		// is kept.
		if (this.SEServer == null) {
			synchronized (this) {
				if (this.SEServer == null) {
					this.SEServer = SharedBundle.getProperties("server.soa.seservers", false);
				}
			}

		}
		return SEServer;
	}
}
