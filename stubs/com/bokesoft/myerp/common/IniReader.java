// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** An INI text (UTF-8): [section] lines, then key=value lines; ';' and '#' start comments. */
public class IniReader {
	private final Map<String, Map<String, String>> sections = new HashMap<String, Map<String, String>>();

	public IniReader(byte[] content) {
		Map<String, String> section = sections.computeIfAbsent("", k -> new HashMap<String, String>());
		for (String line : new String(content, StandardCharsets.UTF_8).split("\\R")) {
			line = line.trim();
			int eq = line.indexOf('=');
			if (line.startsWith("[") && line.endsWith("]"))
				section = sections.computeIfAbsent(line.substring(1, line.length() - 1).trim(), k -> new HashMap<String, String>());
			else if (eq > 0 && !line.startsWith(";") && !line.startsWith("#"))
				section.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
		}
	}

	/** The value of the key in the section, null when either is missing. */
	public String getValue(String section, String key) {
		Map<String, String> s = sections.get(section);
		return s == null ? null : s.get(key);
	}
}
