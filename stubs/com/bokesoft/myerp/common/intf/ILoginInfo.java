// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.intf;

import com.bokesoft.myerp.common.midproxy.Env;

/** What a login asks for, and the operator and session it gets. */
public interface ILoginInfo {
	String getUserCode();

	void setUserCode(String code);

	String getPassword();

	Boolean getNeedPwd();

	Integer getRoleID();

	void setRoleID(Integer roleID);

	Integer getOperatorID();

	void setOperatorID(int operatorID);

	void setUserName(String name);

	Integer getCorpID();

	Integer getSessionID();

	void setSessionID(int sessionID);

	Integer getSessionMode();

	String getComputerName();

	Boolean getKillOld();

	Boolean isWebInMid();

	Env getEnv();
}
