/*
 * Login center that keeps Envs in a cloud provider obtained from CloudLadder: a local cache holds
 * each Env under a DSN-prefixed key, the shared cache holds session and operator lookups plus
 * "logout" markers, and the HTTP session keeps a copy under "__env". checkSession reads the shared
 * marker on each call, so a logout recorded elsewhere resets this context to a guest Env. Keys
 * ending in "|0" are never stored, removed or returned. Login, UI login and batch logout return
 * null here.
 */
package test.cloud;

import com.bokesoft.myerp.common.ContextUtil;
import com.bokesoft.myerp.common.StringUtil;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.intf.ILoginCenter;
import com.bokesoft.myerp.common.intf.ILoginInfo;
import com.bokesoft.myerp.common.intf.IntfType;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.exception.BKError;
import com.bokesoft.myerp.exception.BKException;
import com.bokesoft.myerp.mid.web.billui.UICommand;
import com.bokesoft.myerp.soa.CloudLadder;
import com.bokesoft.myerp.soa.ICloudProvider;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

public class TestLoginCenterCache extends TestLoginCenter implements
		ILoginCenter {

	/**
	 * Throws BKException when no provider is configured, so each cache method below stops here
	 * rather than working on null.
	 */
	protected static ICloudProvider getCloudProvider() {
		ICloudProvider cp = CloudLadder.getProvider();
		if (cp == null) {
			throw new BKException("云梯配置不正确");
		}
		return cp;
	}

	protected boolean isLoginServer() {
		return false;
	}

	public IntfType logout(IContext context, Integer[] sessionIDs)
			throws Throwable {
		return null;
	}

	public IntfType doLoginInUI(String server, String dSN, int corpID,
			String corpName, String userCode, String userPWD, int sessionMode,
			boolean pWDWasEncrypted, int dbType, int roleID, String roleName,
			boolean needPwd, String computeName)
			throws Throwable {

		return null;
	}

	public IntfType login(IContext context, ILoginInfo loginInfo)
			throws Throwable {

		return null;
	}

	public IntfType checkSession(IContext context) throws BKError {
		if (context == null || context.getEnv() == null) {
			// 未登陆
			if (!ContextUtil.isDoLogin(context)) {
				toLoginPage(context);
				UICommand.overSession(0);
			}
			return IntfType.INTERCEPT;
		}
		// For a logged-in context the shared entry prefix:SID is read; the value "logout", written
		// by delCacheEnv, resets the context to a guest Env and, unless this is a login request,
		// redirects and ends the session.
		try {
      Env env = context.getEnv();
      String SID =  env.getDSNSessionID();
      
      Object o = getCloudProvider()
          .getCache(getCachePrefix(MAP_C_ENV.getDefaultDSN()) + ":" + SID);
      if ("logout".equals(o)) {
        initLoginEnv(context, SID, null);
        if(!ContextUtil.isDoLogin(context)){
          toLoginPage(context);
          UICommand.overSession(0);
        }
      }
      return IntfType.INTERCEPT;
		} catch (Throwable e) {
			throw BKException.dealEx(e);
		}
	}

	protected void delCacheEnv(String serverID, String SID) {
		try {
			// Empty keys and keys ending in "|0" are ignored. Otherwise the shared entry is
			// overwritten with "logout" instead of removed, so other servers see the logout at
			// their next checkSession, and the local copy is dropped.
			if (StringUtil.isEmpty(SID) || SID.endsWith("|0") ) {
				return;
			}
			String cacheid = getCachePrefix(MAP_C_ENV.getDefaultDSN());

			getCloudProvider().setCache(cacheid + ":" + SID, "logout");//放到缓存中,其它环境如线上服务中可以取反之
			getCloudProvider().delLocalCache(cacheid, SID);

		} catch (Throwable e) {
			throw BKException.dealEx(e);
		}
	}

	protected void setCacheEnv(String serverID, String SID, Env env) {

		try {
			if (SID.endsWith("|0") || env == null) {
				return;// 表示注销代理的
			}
			String cacheid = getCachePrefix(MAP_C_ENV.getDefaultDSN());

			// 网络请求+计算模式
			Map<String, Object> paras = new HashMap<String, Object>();
			// Two shared entries are written in one evaluated expression:
			// prefix.SESSIONID:<session id> maps to the operator id and
			// prefix.OPERATORID:<operator id> maps to SID; for session 42, operator 7 and DSN erp
			// the keys are S_LOGIN-erp.SESSIONID:42 and S_LOGIN-erp.OPERATORID:7.
			paras.put("0", cacheid + ".SESSIONID:" + env.getSessionID());
			paras.put("1", env.getOperatorID());
			paras.put("2", cacheid + ".OPERATORID:" + env.getOperatorID());
			paras.put("3", SID);

			getCloudProvider()
					.evaluateExp(
							"SetCache(Para(0),Para(1))+SetCache(Para(2),Para(3))",
							paras);
			// The Env is then held locally and, when a context is current on this thread, bound to
			// that context's session.
			getCloudProvider().setLocalCache(cacheid, SID, env);
			IContext ctx = ContextUtil.getContext();
			if (ctx != null) {
				HttpSession s = getSession(ctx);
				setSessionEnv(s, env);
			}
		} catch (Throwable e) {
			throw BKException.dealEx(e);
		}

	}

	/**
	 * Looks first in the current context's session, then in the local cache; a local hit is copied
	 * into the session so later lookups end at the first step. serverID is not read.
	 */
	protected Env getCacheEnv(String serverID, String SID) {
		try {
			if (SID.endsWith("|0")) {// 类似于注销信号，可理解为不合法
				return null;
			}
			Env env = null;
			IContext ctx = ContextUtil.getContext();
			// 先从会话取，取不到再从本地缓存取
			if (ctx != null) {
				HttpSession s = getSession(ctx);
				env = getSessionEnv(s);
				if (env != null) {
					return env;
				}
			}

			env = (Env) getCloudProvider().getLocalCache(
					getCachePrefix(MAP_C_ENV.getDefaultDSN()), SID);

			if (env == null) {
				return null;
			}
			if (ctx != null) {
				HttpSession s = this.getSession(ctx);
				this.setSessionEnv(s, env);
			}
			return env;
		} catch (Throwable e) {
			throw BKException.dealEx(e);
		}

	}

}
