// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.web;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billui.BillViewer;
import com.bokesoft.myerp.common.intf.Factories;
import com.bokesoft.myerp.common.intf.IUICommand;
import com.bokesoft.myerp.common.intf.IWebExceptionCallback;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.common.ui.IBillViewer;
import com.bokesoft.myerp.exception.BKError;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.BillMidLib.MBillMetaData;
import com.bokesoft.myerp.mid.web.billui.UICommand;
import com.bokesoft.myerp.mid.web.billui.WebBillViewerContainer;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * The web client's command entry (rfc.do): parameter xml holds &lt;rfc&gt;&lt;exp&gt;Name(...)&lt;/exp&gt;&lt;paras&gt;...,
 * SID the session. The answer is a JSON array: {__SID}, then the command's answer or {throwErr, message}.
 * A login view's "ok" opens a session for its User (a GP_OPERATOR code); an entry opens a bill's viewer.
 */
public class RfcServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	private static final Map<String, JSONObject> SESSIONS = new ConcurrentHashMap<String, JSONObject>();
	private static final Map<String, JSONObject> LOGIN_VIEWS = new ConcurrentHashMap<String, JSONObject>();

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		String sid = req.getParameter("SID");
		String dsn = req.getParameter("__dsn") == null ? MAP_C_ENV.getDefaultDSN() : req.getParameter("__dsn");
		JSONArray out = new JSONArray();
		try {
			Element rfc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(req.getParameter("xml")))).getDocumentElement();
			NodeList paras = rfc.getElementsByTagName("para");
			String[] p = new String[paras.getLength()];
			for (int i = 0; i < p.length; i++)
				p[i] = paras.item(i).getTextContent();
			String exp = rfc.getElementsByTagName("exp").item(0).getTextContent().trim();
			switch (exp.replaceAll("\\(.*", "")) {
			case "WebGetDSN" -> out.add(new JSONObject().element("DSN", dsn));
			case "WebCheckSession" -> out.add(new JSONObject().element("valid", SESSIONS.containsKey(p[0])));
			case "WebGetLoginInfo" -> out.add(session(sid));
			case "WebGetLoginMessage" -> out.add(new JSONObject().element("message", session(sid).getString("UserName")));
			case "WebDoUIOpt" -> {
				if ("login".equals(p[1])) {
					String id = UUID.randomUUID().toString();
					LOGIN_VIEWS.put(id, new JSONObject());
					out.add(new JSONObject().element("viewID", id));
				} else {
					out.addAll(command(sid, p[0], new JSONObject().element("cmd", "uiOpt").element("key", p[1])));
				}
			}
			case "WebDoUICommand" -> {
				JSONObject view = LOGIN_VIEWS.get(p[0]);
				for (Object o : JSONArray.fromObject(p[3])) {
					JSONObject cmd = (JSONObject) o;
					if (view == null)
						out.addAll(command(sid, p[0], cmd));
					else if ("setHeadValue".equals(cmd.getString("cmd")))
						view.put(cmd.getString("key"), cmd.getString("value"));
					else if ("ok".equals(cmd.optString("key"))) {
						sid = login(view, dsn);
						LOGIN_VIEWS.remove(p[0]);
						out.add(new JSONObject().element("cmd", "close").element("closeID", p[0]));
					}
				}
			}
			case "WebDoEntry" -> {
				session(sid);
				BillViewer viewer = new BillViewer(null, new BillDocument(new Env(sid, dsn), MBillMetaData.getMetaTable(p[2])));
				viewer.doUIOpteration("OpenBill");
				out.addAll(UICommand.pCreateClient(null, null, viewer, false, false));
			}
			default -> throw new BKError("unknown command: " + exp);
			}
		} catch (Throwable e) {
			out.add(error(e));
		}
		out.add(0, new JSONObject().element("__SID", String.valueOf(sid)));
		resp.setContentType("application/json;charset=UTF-8");
		resp.getOutputStream().write(out.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The error's answer, as the settings' intf.IWebExceptionCallback deals with it. */
	private static JSONObject error(Throwable e) {
		JSONObject json = new JSONObject().element("throwErr", true).element("message", String.valueOf(e.getMessage()));
		try {
			IWebExceptionCallback callback = (IWebExceptionCallback) Factories.create("intf.IWebExceptionCallback");
			return callback == null ? json : callback.deal(json, e);
		} catch (Throwable x) {
			return json;
		}
	}

	private static JSONObject session(String sid) {
		JSONObject session = sid == null ? null : SESSIONS.get(sid);
		if (session == null)
			throw new BKError("not logged in: " + sid);
		return session;
	}

	/** Opens a session for the login view's User (by his code) and Role: gives its SID. */
	private static String login(JSONObject view, String dsn) throws Throwable {
		try (MBillContext context = new MBillContext(MAP_C_ENV.createEnv(dsn))) {
			BKRowSet rst = context.getPrepareResultSet("select ID, NAME from GP_OPERATOR where CODE = ?", new Object[] { view.optString("User") });
			if (!rst.bkFirst())
				throw new BKError("no user " + view.optString("User"));
			String sid = UUID.randomUUID().toString();
			SESSIONS.put(sid, new JSONObject().element("OperatorID", rst.bkGetInt(1)).element("UserName", rst.bkGetString(2))
					.element("RoleID", view.optString("Role")).element("DSN", dsn));
			return sid;
		}
	}

	/**
	 * Runs the command on the session's view, through the settings' intf.IUICommand if there is one;
	 * answers the view shown, or its closing.
	 */
	private static JSONArray command(String sid, String viewID, JSONObject cmd) throws Throwable {
		session(sid);
		IBillViewer viewer = WebBillViewerContainer.findViewer(sid, viewID);
		if (viewer == null)
			throw new BKError("no view " + viewID);
		IUICommand plugin = (IUICommand) Factories.create("intf.IUICommand");
		if (plugin == null)
			UICommand.pDoUICommand((BillViewer) viewer, cmd, cmd.getString("cmd"));
		else
			plugin.doUICommandJSON(viewer, cmd);
		IBillViewer cur = WebBillViewerContainer.findViewer(sid, viewID);
		return plugin == null ? UICommand.pCreateClient(null, viewer, cur, false, false) : plugin.createClientJSON(null, viewer, cur, false, false);
	}
}
