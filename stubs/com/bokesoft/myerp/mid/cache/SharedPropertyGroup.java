// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.cache;

import java.util.concurrent.ConcurrentHashMap;

public class SharedPropertyGroup {
	private final ConcurrentHashMap<String, Object> properties = new ConcurrentHashMap<String, Object>();

	public Object getProperty(String key) {
		return properties.get(key);
	}

	public void putProperty(String key, Object value) {
		properties.put(key, value);
	}
}
