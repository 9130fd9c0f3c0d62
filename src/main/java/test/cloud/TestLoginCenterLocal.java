/*
 * Keeps logged-in environments for the local, in-process case: login, doLoginInUI and logout do
 * nothing and return null, and session strings are stored through the env-cache hooks. setCacheEnv
 * writes each Env to a shared IDataCache and copies it into the current HTTP session. getCacheEnv
 * reads the session first, then falls back to the data cache and copies any hit back into the
 * session. delCacheEnv removes only the data-cache entry. All three hooks ignore session strings
 * ending in "|0" and wrap errors with BKException.dealEx.
 */
package test.cloud;

import com.bokesoft.myerp.common.ContextUtil;
import com.bokesoft.myerp.common.intf.Factories;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.intf.IDataCache;
import com.bokesoft.myerp.common.intf.ILoginCenter;
import com.bokesoft.myerp.common.intf.ILoginInfo;
import com.bokesoft.myerp.common.intf.IntfType;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.exception.BKException;

import javax.servlet.http.HttpSession;

public class TestLoginCenterLocal extends TestLoginCenter implements ILoginCenter {

	private static volatile IDataCache CACHE = null;
	/**
	 * Lazy double-checked creation on a volatile field; if the factory returns null, every call
	 * throws instead of returning null.
	 */
	protected IDataCache getDataCache() {
		if (CACHE == null) {
			synchronized (IDataCache.class) {
				if (CACHE == null) {
					CACHE = Factories.createDateCache(null);
				}
			}
		}
		if (CACHE == null) {
			throw new BKException("intf.IDataCache没有设置");
		}
		return CACHE;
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
	protected void delCacheEnv(String serverID, String SID) {
		try {
			// 未登录用户不做处理
			if (SID.endsWith("|0")) {
				return ;
			}
			// Entries are keyed by the cache prefix of the default DSN plus the session string,
			// the same keys used by setCacheEnv and getCacheEnv.
			getDataCache().delLocalData(getCachePrefix(MAP_C_ENV.getDefaultDSN()), SID);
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
			getDataCache().setLocalData(getCachePrefix(MAP_C_ENV.getDefaultDSN()), SID, env);
			// The session copy is written only when a current context exists, such as during a
			// request.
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
			if (ctx != null) {
				HttpSession s = getSession(ctx);
				env = this.getSessionEnv(s);
				// A session hit returns at once without reading the data cache.
				if (env != null) { // 读到表示有效
					return env;
				}
			}
			// 读不到则从本地缓存中取一次
			env = (Env)getDataCache().getLocalData(getCachePrefix(MAP_C_ENV.getDefaultDSN()), SID);
			if (env == null) { // 读不到，表示session无效，不需要更新cache
				return null;
			}
			// 同时更新到sessjon中
			if (ctx != null) {
				HttpSession s = getSession(ctx);
				this.setSessionEnv(s, env);
			}
			return env;
		} catch (Throwable e) {
			throw BKException.dealEx(e);
		}
	}
}
