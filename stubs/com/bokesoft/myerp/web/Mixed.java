// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.web;

/** A value written into a web page's script: text as a quoted literal, anything else as it prints. */
public class Mixed {
	private final Object value;

	public Mixed(Object value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value instanceof String ? "'" + ((String) value).replace("\\", "\\\\").replace("'", "\\'") + "'" : String.valueOf(value);
	}
}
