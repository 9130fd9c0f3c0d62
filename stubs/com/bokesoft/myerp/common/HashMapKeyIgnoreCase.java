// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common;

import java.util.HashMap;

/** A map whose String keys are compared without regard to case (kept upper-cased). */
public class HashMapKeyIgnoreCase<V> extends HashMap<String, V> {
	private static final long serialVersionUID = 1L;

	@Override
	public V get(Object key) {
		return super.get(fold(key));
	}

	@Override
	public V put(String key, V value) {
		return super.put(fold(key), value);
	}

	@Override
	public boolean containsKey(Object key) {
		return super.containsKey(fold(key));
	}

	private static String fold(Object key) {
		return key == null ? null : key.toString().toUpperCase();
	}
}
