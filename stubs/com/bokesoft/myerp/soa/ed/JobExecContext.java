// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.soa.ed;


import java.util.HashMap;
import java.util.Map;

/** What a job's splitter, mappers and merger share: its attributes and its tasks. */
public class JobExecContext {
	private final Job job;
	private final Map<String, Object> attributes = new HashMap<String, Object>();

	JobExecContext(Job job) {
		this.job = job;
	}

	/** The queue the compute workers listen on. */
	public static String getDefaultSubject() {
		return "yigo.soa.ed.job";
	}

	public Job getJob() {
		return job;
	}

	public Object getAttribute(String key) {
		return attributes.get(key);
	}

	public void setAttribute(String key, Object value) {
		attributes.put(key, value);
	}
}
