// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billmeta.right;

import java.io.Serializable;

/** The rights of an env's roles: none are kept here. */
public class MetaRight implements Serializable {
	private static final long serialVersionUID = 1L;

	public void setRoleList(String roleList) {
	}
}
