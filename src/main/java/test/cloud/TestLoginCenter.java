/*
 * Base login center for the web tier: it binds an Env to an HTTP session under the "__env"
 * attribute, records the session id in that Env's "__serverID" value, and leaves the storage of
 * Envs by session key to subclasses through setCacheEnv, getCacheEnv and delCacheEnv.
 * setDSNSessionID and setContext look up a cached Env for each request and then attach it, fall
 * back to a guest Env for login requests, or redirect to the login page and end the session.
 * doLogout deletes S_LOGIN rows and clears the cached Env, while doAfterLogin stamps the new
 * session id and caches the Env. Outside a servlet request, getSession supplies a thread-named
 * in-memory session.
 */
package test.cloud;

import com.bokesoft.myerp.common.ContextUtil;
import com.bokesoft.myerp.common.DebugUtil;
import com.bokesoft.myerp.common.SharedBundle;
import com.bokesoft.myerp.common.StringUtil;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.intf.ILoginCenter;
import com.bokesoft.myerp.common.intf.ILoginInfo;
import com.bokesoft.myerp.common.intf.IntfType;
import com.bokesoft.myerp.common.io.CloseUtil;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.core.App;
import com.bokesoft.myerp.exception.BKError;
import com.bokesoft.myerp.exception.BKException;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.web.billui.UICommand;
import com.bokesoft.myerp.mid.web.util.WebContext;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionContext;

public abstract class TestLoginCenter implements ILoginCenter {

	/**
	 * Writes a script that sends the top window to the login page; when the request URI contains
	 * "_src" the page name gets that suffix too, so ".../_src/x" gives Yigo_src.html and anything
	 * else gives Yigo.html. Outside web mid mode nothing is written, the type argument is not
	 * read, and any failure is rethrown through BKException.dealEx.
	 */
	protected boolean toLoginPage(IContext context, int type) {
		try {
			if (!App.isWebMid()) {
				return true;
			}

			String url = ((HttpServletRequest) context.getRequest()).getRequestURI();
			String isDebug = url.indexOf("_src") >= 0 ? "_src" : "";
			String s = "<script>window.top.location.href='Yigo" + isDebug + ".html';</script>";
			context.write(s);
			return true;
		} catch (Throwable ex) {
			throw BKException.dealEx(ex);
		}
	}
	protected boolean toLoginPage(IContext context) {
		return toLoginPage(context, 0);
	}

	/**
	 * True only when the shared bundle's server type equals "2", ignoring case.
	 */
	protected boolean isLoginServer() {
		String s = SharedBundle.getServerType();
		return "2".equalsIgnoreCase(s);

	}

	/**
	 * Backing store for the fake sessions; keys are the thread name, a colon, then the attribute
	 * name, so every fake session built on one thread sees the same attributes.
	 */
	private final static Map<String, Object> sessions = Collections.synchronizedMap(new HashMap<String, Object>());
	/**
	 * Most recently built fake session; it is replaced on each call that has no usable request.
	 */
	private static HttpSession session;

	// Without a request, a shared fake session keyed by the current thread name is used
	protected HttpSession getSession(HttpServletRequest req) {
		if (req != null && req.getSession() != null) {
			return req.getSession();
		}
		synchronized (sessions) {
			if (req == null || req.getSession() == null) {

				// A new anonymous session is built under the map's lock. Its id is the calling
				// thread's name, so attributes set on one thread are invisible to others. Only
				// getId and the get, set and remove attribute methods do anything; the rest return
				// null, zero or false or do nothing.
				session = new HttpSession() {
					@Override
					public String getId() {
						return Thread.currentThread().getName();
					}

					@Override
					public Object getAttribute(String k) {
						return sessions.get(getId() + ":" + k);
					}

					@Override
					public void removeAttribute(String k) {
						sessions.remove(getId() + ":" + k);
					}

					@Override
					public void setAttribute(String k, Object v) {
						sessions.put(getId() + ":" + k, v);
					}

					public Enumeration getAttributeNames() {
						return null;
					}

					public long getCreationTime() {
						return 0;
					}

					public long getLastAccessedTime() {
						return 0;
					}

					@Override
					public int getMaxInactiveInterval() {
						return 0;
					}

					public ServletContext getServletContext() {
						return null;
					}

					public HttpSessionContext getSessionContext() {
						return null;
					}

					public void invalidate() {

					}

					public boolean isNew() {
						return false;
					}

					public Object getValue(String name) {
						return null;
					}

					public String[] getValueNames() {
						return null;
					}

					public void putValue(String name, Object value) {
					}

					public void removeValue(String name) {
					}

					public void setMaxInactiveInterval(int interval) {

					}
				};
			}
		}
		return session;
	}

	protected HttpSession getSession(IContext context) {
		HttpServletRequest req = (HttpServletRequest) context.getRequest();
		return getSession(req);
	}

	/**
	 * Detaches the Env from the session and blanks its "__serverID", so setDSNSessionID treats it
	 * as unbound the next time it is looked up.
	 */
	protected void delSessionEnv(HttpSession s) {
		Env env = getSessionEnv(s);
		s.removeAttribute("__env");
		if (env != null) {
			env.setEnvValue("__serverID", "");
		}
	}

	/**
	 * Binds the Env and records the session id in it; setDSNSessionID later compares that value
	 * with the requesting session's id to refuse a second session using the same key.
	 */
	protected void setSessionEnv(HttpSession s, Env env) {
		s.setAttribute("__env", env);
		env.setEnvValue("__serverID", s.getId());
	}

	protected Env getSessionEnv(HttpSession s) {
		Env e = (Env) s.getAttribute("__env");
		if (e != null) {
			return e;
		}
		return null;
	}

	public IntfType overSession(int errCode) {
		return null;
	}

	// 认证此Web登陆的会话
	public IntfType checkSession(IContext context) throws BKError {
		// Without a context or an Env the request is not logged in; unless it is itself a login
		// request, the client is redirected and the session ended through
		// UICommand.overSession(0). INTERCEPT is returned in every case.
		if (context == null || context.getEnv() == null) {
			// 未登陆
			if (!ContextUtil.isDoLogin(context)) {
				toLoginPage(context);
				UICommand.overSession(0);
			}
		}
		return IntfType.INTERCEPT;
	}

	public IntfType checkInitDatabase(IContext context) throws Throwable {
		return IntfType.INTERCEPT;
	}

	public IntfType checkRoleID(int roleID) {
		return null;
	}

	// 批量注销哮调
	public IntfType logout(IContext context, Integer[] sessionIDs) throws Throwable {
		// Each session id is logged out in turn before a single redirect to the login page; a null
		// array throws NullPointerException.
		for (Integer sessionID : sessionIDs) {
			doLogout(context, sessionID);
		}
		toLoginPage(context);
		return IntfType.INTERCEPT;
	}

	/**
	 * Runs doLogout in a fresh MBillContext built from the Env, marks it complete only if the
	 * logout returned normally, and closes it whatever happens.
	 */
	public void deleteLoginInUI(Env env, int sessionID) throws Throwable {
		IContext context = null;
		try {
			context = new MBillContext(env);
			doLogout(context, sessionID);
			context.setComplete();
		} finally {
			CloseUtil.close(context);
		}
	}

	/**
	 * The WSID of the session's S_LOGIN row is read before the row is deleted, because that value
	 * is needed afterwards to clear the cache.
	 */
	protected void doLogout(IContext context, int sessionID) throws Throwable {

		String SID = null;

		BKRowSet rst = context.getPrepareResultSet("select WSID from S_LOGIN where SESSIONID=?",
				new Object[] { sessionID });
		rst.bkBeforeFirst();
		if (rst.bkNext()) {
			SID = rst.bkGetString("WSID");
		}

		context.executePrepareUpdate("delete from S_LOGIN where SESSIONID=?",
				new Object[] { sessionID });
		// 删除本机缓存　删除对方服务缓存
		if (SID != null) {
			// The cache is cleared only when a row was found. If WSID ends with "|" plus the
			// session id, for example "abc|42" for session 42, the current context is also reset
			// to a guest Env under that key.
			delCacheEnv(null, SID);
			if (SID.endsWith("|" + sessionID)) {
				initLoginEnv(context, SID, sessionID);
			}
		}
	}

	/**
	 * Makes the context's Env a guest Env under the given key on the Env's DSN, then has
	 * WebContext clear the session data for its client id; sessionID is not read.
	 */
	public IntfType initLoginEnv(IContext context, String DSNSessionID, Integer sessionID) {
		// 清空对应缓存
		Env env = context.getEnv();
		WebContext.initGuestEnv(context, DSNSessionID, env.getDSNWithNoPrefix());
		WebContext.dealClearSession(context, env, env.getClientID());
		return IntfType.INTERCEPT;
	}

	public IntfType doLoginInUI(String server, String dSN, int corpID, String corpName, String userCode,
			String userPWD, int sessionMode, boolean pWDWasEncrypted, int dbType, int roleID, String roleName,
			boolean needPwd, String computeName) throws Throwable {
		return IntfType.INTERCEPT;
	}

	public abstract IntfType login(IContext context, ILoginInfo loginInfo) throws Throwable;

	/**
	 * Needs the Env already placed on the context by login: it stores the session id, rebuilds the
	 * DSN session id from the old one, the DSN and the session id, and caches the Env under that
	 * new key and the current session's id.
	 */
	public void doAfterLogin(IContext context, Integer sessionID) throws Throwable {

		DebugUtil.debug("doAfterLogin...");

		Env env = context.getEnv();

		env.setSessionID(sessionID);
		env.setDSNSessionID(
				MAP_C_ENV.createDSNSessionID(env.getDSNSessionID(), env.getDSNWithNoPrefix(), sessionID), true);

		String serverID = getSession(context).getId();

		setCacheEnv(serverID, env.getDSNSessionID(), env);

	}

	/**
	 * Cache key prefix per DSN, e.g. DSN "erp" gives "S_LOGIN-erp"; subclasses append ":" and the
	 * session key.
	 */
	public final static String getCachePrefix(String DSN) {
		return "S_LOGIN" + "-" + DSN;
	}

	/**
	 * Subclasses own the Env store; serverID is an HTTP session id and SID the DSN session key.
	 */
	protected abstract void delCacheEnv(String serverID, String SID);

	protected abstract void setCacheEnv(String serverID, String SID, Env env);

	protected abstract Env getCacheEnv(String serverID, String SID);
	
	
	// 设置本地会话钥匙
	public void setDSNSessionID(HttpServletRequest req, HttpServletResponse res, String key) {

		Env env = null;

		// The key carries the DSN session key and the server id separated by ";", e.g. "abc|42;s1"
		// gives SID "abc|42" and serverID "s1".
		String keys[] = StringUtil.split(key, ";");
		String SID = keys[0];
		String serverID = keys[1];
		if ((env = getCacheEnv(serverID, SID)) != null) {

			// 确定环境
			String v = env.getEnvValue("__serverID");

			if (StringUtil.isBlankOrNull(v)) {// 第一次设置Env时

				// First binding: the Env is attached to this session, which records its id in
				// "__serverID", stored again, and SID is saved in a cookie named after the context
				// path.
				setSessionEnv(getSession(req), env);
				setCacheEnv(serverID, SID, env);
				setCookie(req, res, "MAP_DOM_SID", SID);
			} else {

				HttpSession s = getSession(req);
				// An Env already bound to a different session ends this one with code -1; when no
				// Env is cached for the key, nothing happens.
				if (!s.getId().equals(v)) {
					UICommand.overSession(-1);
				}
			}
		}
	}

	/**
	 * Resolves the request's Env from the cache by session id and the context's DSN session key.
	 * On a miss, a login request gets a new guest Env on the default DSN, and any other request is
	 * redirected and its session ended.
	 */
	public void setContext(IContext context) {
		if (context == null) {
			return;
		}

		String serverID = getSession(context).getId();

		String SID = ContextUtil.getDSNSessionID(context);

		Env env = null;

		if ((env = getCacheEnv(serverID, SID)) != null) {

			context.setEnv(env);

		} else if (ContextUtil.isDoLogin(context)) {
			// 干脆弄个访客模式吧
			String DSN = MAP_C_ENV.getDefaultDSN();
			context.setEnv(new Env());
			WebContext.initGuestEnv(context, SID, DSN);
			env = context.getEnv();

		} else {// 这里是session过期哮用
			toLoginPage(context);
			UICommand.overSession(0);
		}
	}

	/**
	 * Builds an XML list with one DSN element per comma-separated server.dsn.name entry;
	 * descriptions fall back to the names when none are set, a missing description uses "YIGO" and
	 * a missing default flag "1". For names "a,b" and dbtypes "x,y" the first element is <DSN
	 * Description="a" Default="1" DBType="x">DSN=a</DSN>.
	 */
	public String retrieveDSNList(IContext context) {
		String name = SharedBundle.getProperties("server.dsn.name");
		String dbType = SharedBundle.getProperties("server.dsn.dbtype");
		String def = SharedBundle.getProperties("server.dsn.default");
		String des = SharedBundle.getProperties("server.dsn.description");
		if (StringUtil.isBlankOrNull(des)) {
			des = name;
		}

		String deses[] = StringUtil.split(des, ",");
		String names[] = StringUtil.split(name, ",");
		String dbTypes[] = StringUtil.split(dbType, ",");
		String defas[] = StringUtil.split(def, ",");
		String dsn = "<root>";
		for (int i = 0; i < names.length; i++) {
			String desc = deses.length <= i ? "YIGO" : deses[i];
			String defa = defas.length <= i ? "1" : defas[i];

			dsn += "<DSN Description=\"" + desc + "\" Default=\"" + defa + "\" DBType=\"" + dbTypes[i] + "\">DSN="
					+ names[i] + "</DSN>";
		}

		dsn = dsn + "</root>";
		DebugUtil.debug(">dsnlist:" + dsn);
		return dsn;
	}

	// cookie安全封装
	public final static String getServiceName(HttpServletRequest srvReq) {
		// Context path without its leading slash, so "/erp" gives "erp".
		String path = srvReq.getContextPath();
		if (path.startsWith("/"))
			path = path.substring(1);
		return path;
	}

	/**
	 * The name is prefixed with the service name, e.g. "erp.MAP_DOM_SID"; a request cookie of that
	 * name, matched ignoring case, is reused or a new one made, and either way it is sent with
	 * path "/" and max age 60*60*24*365 = 31,536,000 seconds, one year. Without a request it
	 * returns null.
	 */
	public final static Cookie setCookie(HttpServletRequest srvReq, HttpServletResponse srvRes, String cookieName,
			String cookieVal) {
		if (srvReq == null) {
			return null;
		}

		cookieName = getServiceName(srvReq) + "." + cookieName;

		Cookie c = null;

		Cookie[] cks = srvReq.getCookies();
		if (cks != null) {
			for (Cookie ck : cks) {
				if (ck.getName().equalsIgnoreCase(cookieName)) {
					c = ck;
					break;
				}
			}
		}

		if (c == null) {
			c = new Cookie(cookieName, cookieVal);
			c.setMaxAge(60 * 60 * 24 * 365);
			c.setPath("/");// 为整个系统的路径 同一路局
			srvRes.addCookie(c);
		} else {
			c.setMaxAge(60 * 60 * 24 * 365);
			c.setPath("/");// 为整个系统的路径 同一路局
			c.setValue(cookieVal);
			srvRes.addCookie(c);
		}
		DebugUtil.asert(cookieVal != null && cookieVal.indexOf("||") >= 0);
		return c;
	}

}
