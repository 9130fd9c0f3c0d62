/*
 * Uses the cloud provider cache only to mark session strings as logged out, while the Env itself
 * lives only in the HTTP session. delCacheEnv writes a "logout" marker under the default-DSN
 * prefix plus ":" plus the session string. checkSession reads that marker on each check, resets
 * the login env and sends the user to the login page. login, doLoginInUI and logout do nothing and
 * return null. setCacheEnv and getCacheEnv only write and read the session Env, and skip session
 * strings ending in "|0".
 */
package test.cloud;

import com.bokesoft.myerp.common.ContextUtil;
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

import javax.servlet.http.HttpSession;

public class TestLoginCenterNoSQL extends TestLoginCenter implements ILoginCenter {
	protected static ICloudProvider getCloudProvider() {
		// Every cache call here goes through this method, so a missing provider shows up as a
		// BKException at the first use.
		ICloudProvider cp = CloudLadder.getProvider();
		if (cp == null) {
			throw new BKException("云梯配置不正确");
		}
		return cp;
	}
	
	@Override
	protected boolean isLoginServer() {
		return false;
	}
	
	@Override
	public IntfType logout(IContext context, Integer[] sessionIDs) throws Throwable {
		//选本机应用的接口不需要从页面发起请求到Mid来退销
		return null;
	}
	
	@Override
	public IntfType doLoginInUI(String server, String dSN, int corpID, String corpName, String userCode, String userPWD,
			int sessionMode, boolean pWDWasEncrypted, int dbType, int roleID, String roleName, boolean needPwd,
			String computeName) throws Throwable {
		//选本机应用的接口不需要从页面发起请求到Mid来登陆
		return null;
	}
	
	@Override
	public IntfType login(IContext context, ILoginInfo loginInfo) throws Throwable {
		//选本机应用的接口不需要从页面发起请求到Mid来登陆
		return null;
	}
	
	@Override
	public IntfType checkSession(IContext context) throws BKError {
		// With no context or env, the user is sent to the login page unless a login is already in
		// progress; the call then returns INTERCEPT below.
		if ((context == null || context.getEnv() == null) && !ContextUtil.isDoLogin(context)) {
			toLoginPage(context);
			// 假若用户在另一地方登录，调用此方法踢掉此处登录
			UICommand.overSession(0); 
		}
		if (context == null || context.getEnv() == null) {
			return IntfType.INTERCEPT;
		}
		try {
			Env env = context.getEnv();
			String SID = env.getDSNSessionID();
			// Uses the same key format that delCacheEnv writes, so a logout on any server that
			// shares the cache is seen here.
			Object o = getCloudProvider().getCache(getCachePrefix(MAP_C_ENV.getDefaultDSN()) + ":" + SID);
			if ("logout".equals(o)) {
				// Resets the env for this session string before redirecting; the redirect is
				// skipped while a login is in progress.
				initLoginEnv(context, SID, null);
				if (!ContextUtil.isDoLogin(context)) {
					toLoginPage(context);
					// 假若用户在另一地方登录，调用此方法踢掉此处登录
					UICommand.overSession(0); 
				}
			}
			return IntfType.INTERCEPT;  
		} catch (Throwable e) {
			throw BKException.dealEx(e);
		}
	}	
	
	@Override
	protected void delCacheEnv(String serverID, String SID) {
		try {
			// 未登录用户不做处理
			if (SID.endsWith("|0")) {
				return ;
			}
			// Stores a marker rather than deleting anything; checkSession acts on the marker
			// later.
			getCloudProvider().setCache(getCachePrefix(MAP_C_ENV.getDefaultDSN()) + ":" + SID, "logout");
		} catch (Throwable e) {
			throw BKException.dealEx(e);
		}
	}

	@Override
	protected void setCacheEnv(String serverID, String SID, Env env) {
		try {
			// 未登录用户不做处理
			if (SID.endsWith("|0") || env == null) {
				return ;
			}
			// Nothing goes to the cloud cache, so without a current context the Env is dropped.
			IContext ctx = ContextUtil.getContext();
			// 同时更新到sessjon中
			if (ctx != null) {
				HttpSession s = getSession(ctx);
				this.setSessionEnv(s, env);
			}
		} catch (Throwable e) {
			throw BKException.dealEx(e);
		}
	}

	@Override
	protected Env getCacheEnv(String serverID, String SID) {
		try {
			// 未登录用户不做处理
			if (SID.endsWith("|0")) {
				return null;
			}
			Env env = null;
			IContext ctx = ContextUtil.getContext();
			// 先从sessjon中读到env
			if (ctx == null) {
				// Without a current context there is no session to read, so null is returned.
				return env;
			}
			HttpSession s = getSession(ctx);
			env = this.getSessionEnv(s);
		    if (env == null) { // 读不到，表示session无效，不需要更新cache
		    	return null;
		    }
			return env;
		} catch (Throwable e) {
			throw BKException.dealEx(e);
		}
	}
}
