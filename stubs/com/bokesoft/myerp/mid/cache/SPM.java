// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.cache;

import com.bokesoft.myerp.common.SharedBundle;

import java.util.concurrent.ConcurrentHashMap;

/** The server's shared settings (those of SharedBundle) and its named groups of shared properties. */
public class SPM extends SharedBundle {
	private static final ConcurrentHashMap<String, SharedPropertyGroup> GROUPS = new ConcurrentHashMap<String, SharedPropertyGroup>();

	/** The setting of the key; server.path, when it is not set, is the server's path. */
	public static String getProperties(String key) {
		String value = SharedBundle.getProperties(key);
		return value == null && "server.path".equals(key) ? getServerPath() : value;
	}

	/** The group of this name, made on first use. */
	public static SharedPropertyGroup createPropertyGroup(String name) {
		return GROUPS.computeIfAbsent(name, k -> new SharedPropertyGroup());
	}
}
