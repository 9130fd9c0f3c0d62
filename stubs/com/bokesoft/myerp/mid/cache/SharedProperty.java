// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.cache;

import java.util.concurrent.ConcurrentHashMap;

/** Values shared by name. */
public class SharedProperty extends ConcurrentHashMap<String, Object> {
	private static final long serialVersionUID = 1L;
}
