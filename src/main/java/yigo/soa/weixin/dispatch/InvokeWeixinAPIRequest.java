/*
 * Sends one five-value call (type, uname, param, username, password) to a remote dispatcher and
 * returns the reply as a string, by either of two routes. sendYigoRequest passes the values by
 * position through a middleware Request whose implementation is built for the Weixin server
 * setting and whose dispatch name comes from configuration. sendHttpRequest posts the same values,
 * keyed by name, to the HTTP dispatch address. Every address comes from WeixinConfig, which throws
 * when its key is unset.
 */
package yigo.soa.weixin.dispatch;

import com.bokesoft.myerp.common.datatype.VarUtil;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.common.midproxy.Request;
import com.bokesoft.myerp.common.midproxy.RequestImplFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import yigo.soa.weixin.web.ui.WeixinConfig;

public class InvokeWeixinAPIRequest {

	public static String sendYigoRequest(String type, String uname, String param, String username, String password) {
		String DSN = MAP_C_ENV.getDefaultDSN();
		Env env = MAP_C_ENV.createEnv(DSN);
		String midClassName = "";
		String midMethodName = "";
		String dispatchName = WeixinConfig.getWeixinOpenAPIYigoDispatch();
		Request impleRequest = createRequest(midClassName, midMethodName, dispatchName, env, false);
		// Values go in by position 0 to 4, so the order of these calls fixes which slot the remote
		// side reads each one from.
		impleRequest.addPara(0, type);
		impleRequest.addPara(1, uname);
		impleRequest.addPara(2, param);
		impleRequest.addPara(3, username);
		impleRequest.addPara(4, password);
		impleRequest.addReturnString();
		impleRequest.request();
		return VarUtil.toString(impleRequest.getReturnValue());
	}

	public static String sendHttpRequest(String type, String uname, String param, String username, String password)
			throws IOException {
		// The same five values as the middleware route, keyed by name instead of by position.
		Map paramMap = new HashMap();
		paramMap.put("type", type);
		paramMap.put("uname", uname);
		paramMap.put("param", param);
		paramMap.put("username", username);
		paramMap.put("password", password);
		String server = WeixinConfig.getWeixinOpenAPIHttpDispatch();
		return SimpleHttpClient.invokePost4String(server, paramMap);
	}

	private static Request createRequest(final String midClassName, final String midMethodName, final String dispatchName,
			Env env, boolean usePool) {
		// the request implementation always targets the configured Weixin server
		final String server = WeixinConfig.getWeixinServer();
		// createImpl is overridden so that the implementation comes from RequestImplFactory for
		// the captured server; the null check builds it at most once per Request.
		Request impleRequest = new Request(midClassName, midMethodName, dispatchName, env, usePool) {
			protected void createImpl() {
				if (requestImpl == null) {
					this.requestImpl = RequestImplFactory.createRequestImpl(server);
				}
			}
		};
		return impleRequest;
	}

}
