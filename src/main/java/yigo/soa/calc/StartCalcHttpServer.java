/*
 * Starts an HTTP server with the calc job consumer attached. Its arguments are handled as in
 * StartAdapterHttpSOA: the document path, then an optional config bundle name. createContext adds
 * ContextListener to the web app context, so the consumer starts when that context initializes.
 */
package yigo.soa.calc;

import com.bokesoft.myerp.common.DebugUtil;
import com.bokesoft.myerp.common.SharedBundle;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;

import test.start.StartHttpServer;

/** 模拟一个简单的测试类 */
public class StartCalcHttpServer extends StartHttpServer {

	public static void main(String[] args) throws Throwable {
		try {
			String docPath = null;
			if (args.length > 0) {
				docPath = args[0];
			}
			if (args.length > 1) {
				System.setProperty("YIGO.CONFIG_BUNDLE_NAME", args[1]);
			}
			System.out.println(">>>>>>>SharedBundle.CONFIG_BUNDLE_NAME:"
					+ SharedBundle.CONFIG_BUNDLE_NAME);

			new StartCalcHttpServer().startServer(docPath);

		} catch (Throwable e) {
			DebugUtil.error(e);
			// The original throwable is rethrown unchanged after logging.
			throw e;
		}
	}

	protected WebAppContext createContext(String docPath, Server server) throws Throwable {
		WebAppContext context = super.createContext(docPath, server);
		context.addEventListener(new ContextListener());
		return context;
	}

}
