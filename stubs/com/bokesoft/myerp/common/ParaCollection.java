// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common;

import java.util.HashMap;

/** Named values, read back as text. */
public class ParaCollection extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;

	@Override
	public String get(Object key) {
		Object v = super.get(key);
		return v == null ? null : v.toString();
	}

	public boolean exists(String key) {
		return containsKey(key);
	}
}
