// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.rfc;

/** A named, typed piece of a remote function call: its expression or a parameter. */
public class Para {
	private final String name, type, content;

	public Para(String name, String type, String content) {
		this.name = name;
		this.type = type;
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}
}
