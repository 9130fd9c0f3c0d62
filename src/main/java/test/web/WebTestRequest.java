/*
 * Sends one server expression per call as an RFC XML document. getRfcXml wraps the expression and
 * its string parameters. request URL-encodes that XML, puts it both in the query string and in the
 * POST body, and returns the reply as a UTF-8 string. The inner implementation reads this
 * instance's url and send fields and stores the reply bytes in receive.
 */
package test.web;

import com.bokesoft.myerp.common.DebugUtil;
import com.bokesoft.myerp.common.SharedBundle;
import com.bokesoft.myerp.common.StringUtil;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.common.midproxy.Request;
import com.bokesoft.myerp.common.midproxy.RequestImpl;
import com.bokesoft.myerp.exception.BKError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URLEncoder;

public class WebTestRequest extends Request {
	private String url;
	private byte[] send;
	private byte[] receive;

	public static void main(String[] args) throws Throwable {
		String res = WebTestRequest.request("12345", "WebGetDSN");
		System.out.println(res);
		res = WebTestRequest.request("12345", "WebGetLoginInfo", "OperatorID", "DSN", "CorpID", "RoleID");
		System.out.println(res);
	}

	/**
	 * arguments[0] is the expression and each later argument becomes para0, para1 and so on. For
	 * example, ("WebCheckSession(MidPara(para0))", sid) yields one parameter para0 holding the
	 * sid.
	 */
	public static String getRfcXml(String... arguments) {
		String _exp = arguments[0];

		String xml = "";
		// expression
		xml += "<rfc><exp><![CDATA[" + _exp + "]]></exp>";

		xml += "<paras>";
		// param
		for (int i = 1; i < arguments.length; i++) {
			xml += "<para name=\"para" + (i - 1) + "\" type=\"String\">";
			// Blank or null parameters are sent as an empty CDATA section.
			if (!StringUtil.isBlankOrNull(arguments[i])) {
				xml += "<![CDATA[" + arguments[i] + "]]>";
			} else {
				xml += "<![CDATA[]]>";
			}
			xml += "</para>";
		}
		xml += "</paras></rfc>";
		return xml;
	}

	public static String request(String sid, String... arguments) throws Throwable {

		String _xml = WebTestRequest.getRfcXml(arguments);

		_xml = URLEncoder.encode(_xml, "UTF-8");

		WebTestRequest request = new WebTestRequest();
		request.setURL(
				// http://[AppServer]/[AppService]/rfc.do?&__web=1&__out=1
				"http://" + SharedBundle.getAppServer() + "/" + SharedBundle.getAppService() + "/rfc.do?"
						+ "&__web=1&__out=1&__dsn=" + MAP_C_ENV.getDefaultDSN() + "&SID=" + sid + "&xml=" + _xml);
		// After URL encoding the XML is pure ASCII, so the default charset does not change these
		// bytes.
		request.setSendValue(_xml.getBytes());
		request.request();
		String response = new String(request.getReturnValue(), "UTF-8");

		return response;
	}

	private void setURL(String u) {
		url = u;
	}

	private void setSendValue(byte[] b) {
		send = b;
	}

	public byte[] getReturnValue() {
		return receive;
	}

	/**
	 * Creates the inner implementation only when none is set yet.
	 */
	protected void createImpl() {
		if (requestImpl == null)
			requestImpl = new WebTestRequestImpl();
	}

	public void request() {
		requestImpl.request();
	}

	class WebTestRequestImpl extends RequestImpl {

		/**
		 * Reads the outer instance's url, so each WebTestRequest sends to the URL it was given.
		 */
		protected String getURL() {
			return url;
		}

		protected InputStream getResponse(HttpURLConnection cnn, byte[] sendBytes) throws Throwable {
			OutputStream os = null;
			try {
				cnn.setRequestMethod("POST");
				cnn.setDoOutput(true);
				cnn.setDoInput(true);
				cnn.setRequestProperty("X-Requested-With", "MAPRequest");
				cnn.setRequestProperty("X-MAP-Version", "MAP3");
				cnn.setRequestProperty("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
				cnn.setRequestProperty("Content-type", "multipart/mixed");
				// Content-length always matches what is written below: the body length, or 0 with
				// an empty body when sendBytes is null.
				if (sendBytes != null) {
					cnn.setRequestProperty("Content-length", Integer.toString(sendBytes.length));
				} else {
					cnn.setRequestProperty("Content-length", "0");
				}

				os = cnn.getOutputStream();
				if (sendBytes != null) {
					os.write(sendBytes);
				} else {
					os.write(new byte[0]);
				}

				os.flush();

				// Reads the status code, logs it, then opens the response stream.
				int response = cnn.getResponseCode();
				DebugUtil.debug(">ResponseCode=" + response);

				return cnn.getInputStream();

			} catch (FileNotFoundException ex1) {
				ex1.printStackTrace();
				throw new BKError("服务器地址错误，请重试。");
			} catch (SocketException ex1) {
				ex1.printStackTrace();
				throw new BKError("服务器连接超时，请重试。");
			} finally {
				if (os != null) {
					try {
						os.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		}

		public void request() {
			DebugUtil.debug(">WebTestRequest...");

			HttpURLConnection conn = null;
			try {
				conn = getConnection();
				// Stores the reply bytes in the outer instance, where getReturnValue reads them.
				receive = getResponseBytes(conn, send);
			} catch (Throwable e) {
				// Any failure is first passed to env, when one is set, and then rethrown wrapped
				// in an unchecked exception.
				if (env != null)
					env.dealErrNumber(e);
				throw new RuntimeException("中间层Proxy处理发生异常", e);
			}
		}
	}
}
