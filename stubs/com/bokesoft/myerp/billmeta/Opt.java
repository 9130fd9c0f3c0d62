// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billmeta;

/** A bill operation, by its key. */
public class Opt {
	private final String key;

	public Opt(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
