// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.soa.ed;

import java.io.Serializable;
import java.util.UUID;

/** One slice of a job: the mapper class to run (action), its parameter, and its result once back. */
public class Task implements Serializable {
	private static final long serialVersionUID = 1L;
	private String taskID = UUID.randomUUID().toString();
	private String action;
	private Object parameter;
	private Object result;
	private final long createdTime = System.currentTimeMillis();
	private boolean accepted;
	private boolean returned;
	private int failOver;

	public String getTaskID() {
		return taskID;
	}

	public void setTaskID(String taskID) {
		this.taskID = taskID;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public Object getParameter() {
		return parameter;
	}

	public void setParameter(Object parameter) {
		this.parameter = parameter;
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public void setAccepted() {
		accepted = true;
	}

	public boolean isAccepted() {
		return accepted;
	}

	public void setReturned() {
		returned = true;
	}

	/** Back from its worker without a failure. */
	public boolean isCompleted() {
		return returned && failOver == 0;
	}

	public void addFailOver() {
		failOver++;
	}
}
