/*
 * Checks a user login against the operator dictionary and creates a numbered session for it, then
 * tracks sessions in cloud-cache keys and in a static map from session ID to a Task that holds the
 * login info. login runs pLoginValidateUser, then pLoginCreateSession, then doAfterLogin, and
 * stops on the first error. logout and pClearDeadSession undo the same cache pairs:
 * SESSIONID:<session> holds the operator ID, and OPERATORID:<operator> holds that operator's
 * session string. pClearDeadSession shares the timeout field sOverTime, which never decreases once
 * raised.
 */
package test.cloud;

import com.bokesoft.myerp.common.DataConstant;
import com.bokesoft.myerp.common.DateUtil;
import com.bokesoft.myerp.common.DebugUtil;
import com.bokesoft.myerp.common.EnumItemMatchMask;
import com.bokesoft.myerp.common.StringUtil;
import com.bokesoft.myerp.common.datatype.VarUtil;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.intf.ILoginCenter;
import com.bokesoft.myerp.common.intf.ILoginInfo;
import com.bokesoft.myerp.common.intf.IntfType;
import com.bokesoft.myerp.common.io.CloseUtil;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.exception.BKError;
import com.bokesoft.myerp.itemservice.BKDictionarys;
import com.bokesoft.myerp.itemservice.IDictionary;
import com.bokesoft.myerp.mid.BKMSysBase.SysAutoNumber;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.dispatch.IniUtil;
import com.bokesoft.myerp.mid.proxy.core.MidSrvRFC;
import com.bokesoft.myerp.soa.ed.Task;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TestLoginCenterDelayLogin extends TestLoginCenterCache implements ILoginCenter{

	/**
	 * Key under which pLoginCreateSession stores the ILoginInfo inside each Task.
	 */
	static String LOGININFO = "loginInfo";

	/**
	 * Entries are added in pLoginCreateSession and removed in logout; concurrent because logins
	 * and logouts can run on different threads.
	 */
	static Map<Integer,Task> LOGININFOMGR = new ConcurrentHashMap<Integer, Task>(); // sessionID->信息
	
	private static final int fOverTime = 60;
	
	/**
	 * Effective dead-session timeout; starts at fOverTime and is only raised by pClearDeadSession.
	 */
	private static int sOverTime;
	static {
		try {
			// A failure here is printed and ignored, so the class still loads and sOverTime is
			// still set below.
			TimedTask.init(null);
		} catch (Throwable ignore) {
			ignore.printStackTrace();
		}
		sOverTime = fOverTime;
	}

	
	@Override
	public void deleteLoginInUI(Env env, int sessionID) throws Throwable {
		super.deleteLoginInUI(env, sessionID);
	}

	
	// 一次退销多个用户
	@Override
	public IntfType logout(IContext context, Integer[] sessionIDs) throws Throwable {
		// The server ID and the cache prefix are the same for every session in the batch, so they
		// are computed once.
		String serverID = getSession(context).getId();
		String cacheid = getCachePrefix(context.getEnv().getDSNWithNoPrefix());

		for (Integer sessionID : sessionIDs) {
			LOGININFOMGR.remove(sessionID);

			// 获取prefix ,sessionID,operatorID
			// cacheid.SESSIONID:0 = sessionID
			// cacheid.OPERATORID:1 = clientID"|"prefixDSN"|"operatorid"|"sessionID
			Integer oprID = (Integer)getCloudProvider().getCache(cacheid + ".SESSIONID:" + sessionID);

			String SID = (String)getCloudProvider().getCache(cacheid + ".OPERATORID:" + oprID);
			
			delCacheEnv(serverID, SID);
			
			//立即删除operatorID的cache值,因为登陆的时候要判断这个值来判断是否有其他人在登陆
			getCloudProvider().delCache(cacheid + ".OPERATORID:" + oprID);
		}
		return null;
	}

	@Override
	public IntfType login(IContext context, ILoginInfo loginInfo) throws Throwable {
		pLoginValidateUser(context, loginInfo);
		Integer sessionID = loginInfo.getSessionID();
		try {
			sessionID = pLoginCreateSession(context, loginInfo, sessionID);
		} catch (Throwable e) {
			throw e;
		}
		// Only a -1 from pLoginCreateSession gets here, which is the web-in-mid case with a blank
		// client ID.
		if (sessionID < 0) {
			throw new BKError(context.T("no client ID, no session created"));
		}
		
		// ActiveLastTime 最后一次保持状态的时间（心跳）
		Date currDate = DateUtil.getCurrTime();
		context.getEnv().setEnvValue("ActiveLastTime", DateUtil.format(currDate,
				"yyyy-MM-dd.HH:mm:ss"));
		
		this.doAfterLogin(context, sessionID);
		
		// INTERCEPT is returned on success; every failure leaves by throwing a BKError.
		return IntfType.INTERCEPT;
	}

	/**
	 * 验证用户
	 * 
	 * @param context
	 * @param loginInfo
	 * @throws Throwable
	 */
	private void pLoginValidateUser(IContext context, ILoginInfo loginInfo) throws Throwable {
		String userCode = loginInfo.getUserCode();
		String password = loginInfo.getPassword();
		Integer roleID = loginInfo.getRoleID();
		Boolean needPwd = loginInfo.getNeedPwd();

		// The dictionary is read through a separate admin environment (operator 1, role 1), so the
		// caller's own rights do not limit the lookup.
		Env adminEnv = MAP_C_ENV.createEnv(MAP_C_ENV.getDefaultDSN());
		adminEnv.setOperatorID(1);// 设置为管理员
		adminEnv.setRoleID(1);// 设置为管理员角色
		IDictionary dict = BKDictionarys.getDevDictInstance(adminEnv, "operator", "", "", true, true);// 这里传入的是adminenv，所有的权限应是没有错误。

		int oprID = -1;
		// A non-empty user code is matched on the Code column; otherwise the operator ID, turned
		// into a string, is matched on the id column.
		if (userCode.length() > 0) { // 先用code
			oprID = dict.locate(userCode, "Code", null, EnumItemMatchMask.eimmNormalSelect);
		} else {
			oprID = dict.locate(VarUtil.toString(loginInfo.getOperatorID()), "id", null, EnumItemMatchMask.eimmNormalSelect);
		}
		// locate gives a value of 0 or less when nothing matches, and that case goes to the
		// "doesn't exist" error.
		if (oprID > 0) {
			loginInfo.setOperatorID(oprID);
			loginInfo.setUserName(dict.getFieldValue(oprID, "name").toString());
			loginInfo.setUserCode(userCode);
			loginInfo.setRoleID(roleID);
			
			// The password is checked only when needPwd is set, and the check is skipped entirely
			// in new-designer mode.
			if (needPwd && !dict.getFieldValue(oprID, "password").toString().equals(password)&&!DataConstant.isNewDesigner) {
				throw new BKError(context.T("wrong password"));
			}
			// A role ID of 0 or less skips the role check; a positive role must have a gp_optRole
			// row for this operator.
			if (roleID > 0) {
				String SQL = "SELECT roleID FROM gp_optRole where optID=? and roleID=?";
				BKRowSet rst = context.getPrepareResultSet(SQL, new Object[]{oprID, roleID});

				if (rst.bkSize() == 0) {
					throw new BKError(context.T("this user doesn't have this role"));
				}
			}
		} else {
			throw new BKError(context.T("this user doesn't exist"));
		}
	}

	/**
	 * 创建session信息
	 * 
	 * @param context
	 * @param loginInfo
	 * @throws Throwable
	 */
	private int pLoginCreateSession(IContext context, ILoginInfo loginInfo, Integer sessionID) throws Throwable {
		String computerName = loginInfo.getComputerName();
		Integer operatorID = loginInfo.getOperatorID();
		Integer sessionMode = loginInfo.getSessionMode();
		Boolean killOld = loginInfo.getKillOld();
		Boolean isWebInMid = loginInfo.isWebInMid();

		Env env = context.getEnv();// 待登录用户

		// 当登录web且web与mid没有分开部署时，mid采用生层时创建的clientID
		if ("NVL".equalsIgnoreCase(computerName) && isWebInMid) {
			String clientID = env.getClientID();
			if (StringUtil.isBlankOrNull(clientID)) {
				return -1;
			}
			computerName = clientID;
		}

		// 判断是否当前用户已经登录到其他地方了
		// cacheid.OPERATORID:1 = clientID"|" + sysID + prefixDSN"|"operatorid"|"sessionID
		String SID = (String)getCloudProvider().getCache(getCachePrefix(env.getDSNWithNoPrefix()) + ".OPERATORID:" + operatorID);

		// 只有限制为独立登录时才进行是否killOld的判断
		if ((sessionMode > 0) && (!StringUtil.isEmpty(SID) && !SID.equalsIgnoreCase(env.getDSNSessionID()))) {
			killOld = true;

			if (!killOld&&!DataConstant.isNewDesigner) {
				throw new BKError(10000001, null, context.T("the user has login at computer:") + SID);
			} else {
				// 强制注销旧登录
				String serverID = getSession(context).getId();
				// The older login's cached env is removed so that the new login replaces it.
				delCacheEnv(serverID, SID);
			}
		}

		// A caller-supplied session ID is reused; null draws the next number from the S_LOGIN
		// counter.
		sessionID = sessionID == null ? SysAutoNumber.requestID(context.getEnv(), "S_LOGIN", 1) : sessionID;

		// 创建session成功，更新envid,形式为 "clientid|prefix|mid"
		String DSNSessionID = MAP_C_ENV.createDSNSessionID(env.getClientID(), env.getDSNWithNoPrefix(), sessionID);
		context.getEnv().setDSNSessionID(DSNSessionID, isWebInMid);
		
    	// 数据服务适配
		if (MidSrvRFC.RFC_LISTENER != null) {
			MidSrvRFC.RFC_LISTENER.login(context, DSNSessionID);
		}

		loginInfo.setSessionID(sessionID);
		
		Task task = new Task();
		task.put(LOGININFO, loginInfo);
		// The Task is registered under the session number, which logout later uses to remove it.
		LOGININFOMGR.put(sessionID, task);

		// 供web页面取出sessionID
		context.getEnv().setSessionID(sessionID);
		
		return sessionID;
	}

	
	/**
	 * 清除无用的session
	 */
	protected static void pClearDeadSession(IContext context) throws Throwable {
		IContext subCtx = null;
		try {
			subCtx = new MBillContext(context);

			// Timeout example: an ini value of "120" gives 120; "3" is 5 or less and falls back to
			// 60; a blank or non-numeric value keeps 60.
			int tOverTime = fOverTime;
			
			String s = IniUtil.getLoginUIIni("Login", "OverTime");
			if (!StringUtil.isBlankOrNull(s) && StringUtil.isNumeric(s)) {
				tOverTime = Double.valueOf(s).intValue();
				tOverTime = (tOverTime > 5)?tOverTime:fOverTime;
			}
			
			// Keeps the larger of the ini value and the current sOverTime; with sOverTime at 120
			// and an ini value of 90, it stays 120.
			sOverTime = (tOverTime > sOverTime)?tOverTime:sOverTime;

			// The DBM builds three statements for the timeout: sql[2] selects the dead session
			// IDs, and sql[0] and sql[1] are the unbind updates run below.
			String sql[] = subCtx.getDBM().getClearDeadSession(sOverTime);

			BKRowSet rst = subCtx.getDBM().getResultSet(sql[2]);
			rst.bkFirst();

			// 读取到数据后，批量从缓存中进行数据清除
			Map<String, Object> clientParas = new HashMap<String, Object>();
			int i = 0;

			while (!rst.bkIsAfterLast()) {
				// Each dead session ID goes under the keys "0", "1", … so the batch expression can
				// read it as Para(N).
				clientParas.put(VarUtil.toString(i++), rst.bkGetInt(1));
				rst.bkNext();
			}

			// 解绑缓存中的记录
			if (clientParas.size() > 0) {
				String cacheid = getCachePrefix(context.getEnv().getDSNWithNoPrefix());
				// For each N, the OPERATORID key is found through the SESSIONID value before the
				// SESSIONID key itself is deleted; the reverse order would lose the operator ID.
				String exp = "BatchExp({DelCache({" + cacheid + ".OPERATORID:}&GetCache({" + cacheid + ".SESSIONID:}&Para(N)))&DelCache({" + cacheid + ".SESSIONID:}&Para(N))}, " + clientParas.size() + ")";
				getCloudProvider().evaluateExp(exp, clientParas);
			}

			// 解绑数据库中的记录
			if (subCtx.getDBM().isExistTable("S_ModuleLogin")) {
				subCtx.getDBM().executeUpdate(sql[0]);
			}
			subCtx.getDBM().executeUpdate(sql[1]);

			// Marked complete only after every update has run; any error is logged instead of
			// thrown, and the sub-context is always closed.
			subCtx.setComplete();
		} catch (Throwable e) {
			DebugUtil.error(e);
		} finally {
			CloseUtil.close(subCtx);
		}
	}
}
