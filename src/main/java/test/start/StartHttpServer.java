/*
 * Builds and runs an embedded Jetty server from two digested configurations. Each TestConnector
 * read by TestDigesterConnector becomes a ServerConnector with that host and port. TestWebapp's
 * servlets and mappings become servlet holders in one web-app context at the root path.
 * startServer adds the connectors first, installs the context from createContext as the handler,
 * starts the server and then blocks in join.
 */
package test.start;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.WebAppContext;

import test.start.entity.InitParam;
import test.start.entity.Servlet;
import test.start.entity.ServletMapping;
import test.start.entity.TestConnector;
import test.start.entity.TestDigesterConnector;
import test.start.entity.TestWebapp;

/**
 * The development server: Jetty on the connectors of yigo_server.xml, serving docPath with the
 * servlets and mappings of yigo_web.xml. startServer runs until the server stops.
 */
public class StartHttpServer {
	/** The docPath when none is given. */
	public static final String DEFAULT_DOC_PATH = "src/main/webapp";

	/**
	 * A null docPath falls back to DEFAULT_DOC_PATH. Any exception from reading the configurations
	 * or starting the server propagates to the caller.
	 */
	public void startServer(String docPath) throws Throwable {
		Server server = new Server();
		// One connector is added per configured entry, so an empty list adds none in this loop.
		for (TestConnector tc : new TestDigesterConnector().digester().getList()) {
			ServerConnector connector = new ServerConnector(server);
			connector.setHost(tc.getAddress());
			connector.setPort(tc.getPort());
			server.addConnector(connector);
		}
		server.setHandler(createContext(docPath == null ? DEFAULT_DOC_PATH : docPath, server));
		server.start();
		server.join();
	}

	/**
	 * Servlets are indexed by name first so each mapping can find its servlet. A servlet with
	 * several mappings gets a new holder for each mapping.
	 */
	protected WebAppContext createContext(String docPath, Server server) throws Throwable {
		WebAppContext context = new WebAppContext();
		context.setContextPath("/");
		context.setResourceBase(docPath);
		TestWebapp webapp = new TestWebapp().digester();
		Map<String, Servlet> servlets = new HashMap<String, Servlet>();
		// A later servlet with a duplicate name replaces the earlier one in the index.
		for (Servlet s : webapp.getServletsList())
			servlets.put(s.getServletName(), s);
		for (ServletMapping m : webapp.getMappingList()) {
			// If a mapping names no indexed servlet, s is null here and the next line throws
			// NullPointerException.
			Servlet s = servlets.get(m.getServletName());
			// The class is loaded by name. If it is not a javax.servlet.Servlet subclass,
			// asSubclass throws ClassCastException; an unknown name throws ClassNotFoundException.
			ServletHolder holder = new ServletHolder(s.getServletName(), Class.forName(s.getServletCalss()).asSubclass(javax.servlet.Servlet.class));
			// Servlet's default of -1 is passed through unchanged when the configuration sets no
			// value.
			holder.setInitOrder(s.getLoadOnStratup());
			for (InitParam p : s.getInitParams())
				holder.setInitParameter(p.getParamName(), p.getParamValue());
			context.addServlet(holder, m.getURLPattern());
		}
		return context;
	}
}
