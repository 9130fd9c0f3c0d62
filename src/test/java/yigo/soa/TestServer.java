package yigo.soa;

import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.common.midproxy.Request;

import java.net.Socket;

import yigo.soa.calc.StartCalcHttpServer;

/** Starts the calc server (P1) once for the tests of this JVM, on the connector of yigo_server.xml. */
public class TestServer {
	public static final String URL = "http://localhost:8089";
	private static boolean started;

	public static synchronized void start() throws Exception {
		if (started)
			return;
		Thread t = new Thread(() -> {
			try {
				StartCalcHttpServer.main(new String[] { "src/main/webapp" });
			} catch (Throwable e) {
				e.printStackTrace();
			}
		});
		t.setDaemon(true);
		t.start();
		for (int i = 0; i < 300; i++) {
			try (Socket s = new Socket("localhost", 8089)) {
				started = true;
				return;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("server did not start");
	}

	/** The value a dispatcher of the server returns for the call, on the default DSN. */
	public static Object request(String dispatchName, String cls, String method, Object... paras) {
		Request r = new Request(cls, method, dispatchName, MAP_C_ENV.createEnv(MAP_C_ENV.getDefaultDSN()), false);
		for (int i = 0; i < paras.length; i++)
			r.addPara(i, paras[i]);
		r.addReturnObject();
		r.request();
		return r.getReturnValue();
	}
}
