// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common;

import java.util.HashMap;
import java.util.Map;

/** A map that notes when each key was put, so that entries over their time can be closed. */
public class SessionMap<K, V> extends HashMap<K, V> {
	private static final long serialVersionUID = 1L;
	protected final Map<Object, Long> sessions = new HashMap<Object, Long>();

	@Override
	public V put(K key, V value) {
		sessions.put(key, System.currentTimeMillis());
		return super.put(key, value);
	}

	/** Whether the key is over its time: never, unless a subclass says so. */
	protected boolean isOverTime(String key) {
		return false;
	}

	public void closeOvertime() {
		for (Object key : sessions.keySet().toArray())
			if (isOverTime(String.valueOf(key))) {
				sessions.remove(key);
				remove(key);
			}
	}
}
