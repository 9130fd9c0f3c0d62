// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.midproxy;

import com.bokesoft.myerp.common.SharedBundle;
import com.bokesoft.myerp.exception.BKException;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The HTTP transport of a Request: POSTs its bytes to &lt;server&gt;/srv.do. A server is a base URL
 * ("http://host:port/service"), a "host:port" served under the settings' app service, or blank for
 * the settings' app server.
 */
public class RequestImpl {
	Request owner;
	private final String server;

	public RequestImpl() {
		this(null);
	}

	public RequestImpl(String server) {
		this.server = server;
	}

	protected String getURL() {
		String s = server != null && !server.isEmpty() ? server : owner == null ? null : owner.getServer();
		if (s == null || s.isEmpty())
			s = Env.gServer != null ? Env.gServer : SharedBundle.getAppServer();
		if (!s.contains("://"))
			s = "http://" + s + "/" + (Env.gService != null ? Env.gService : SharedBundle.getAppService());
		return s + "/srv.do";
	}

	protected HttpURLConnection getConnection() throws Throwable {
		return (HttpURLConnection) new URL(getURL()).openConnection();
	}

	protected InputStream getResponse(HttpURLConnection cnn, byte[] sendBytes) throws Throwable {
		cnn.setRequestMethod("POST");
		cnn.setDoOutput(true);
		try (OutputStream os = cnn.getOutputStream()) {
			os.write(sendBytes == null ? new byte[0] : sendBytes);
		}
		return cnn.getInputStream();
	}

	protected byte[] getResponseBytes(HttpURLConnection cnn, byte[] sendBytes) throws Throwable {
		try (InputStream is = getResponse(cnn, sendBytes)) {
			return is.readAllBytes();
		}
	}

	public void request() {
		try {
			owner.readReply(getResponseBytes(getConnection(), owner.buildServer()));
		} catch (Throwable e) {
			throw BKException.dealEx(e);
		}
	}
}
