/*
 * Encodes a parameter map as a URL-encoded form body, sends it in one POST through
 * HttpURLConnection, and reads the whole reply as UTF-8 text. The connection is disconnected in a
 * finally block, whether or not the read succeeds.
 */
package yigo.soa.weixin.dispatch;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** A form POST over HTTP. */
public class SimpleHttpClient {

	/** Posts the map as application/x-www-form-urlencoded and returns the reply's body. */
	public static String invokePost4String(String url, Map params) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Object o : params.entrySet()) {
			Map.Entry e = (Map.Entry) o;
			// An ampersand goes before every pair but the first, so {a=1, b=x y} becomes
			// a=1&b=x+y. The pair order follows the map's iteration order.
			if (form.length() > 0)
				form.append('&');
			// A null value is sent as an empty string. Keys go through String.valueOf, so a null
			// key is sent as the text null.
			form.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue()), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream os = conn.getOutputStream()) {
			os.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		// getInputStream throws IOException for an error status, so a failing reply surfaces as an
		// exception rather than a body.
		try (InputStream is = conn.getInputStream()) {
			return new String(is.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			conn.disconnect();
		}
	}
}
