// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.soa.ed;

import com.bokesoft.myerp.common.midproxy.Env;

import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

/** One slice of a job: the mapper class to run (action), its parameter, and its result once back. */
public class Task implements Serializable {
	private static final long serialVersionUID = 1L;
	private String taskID = UUID.randomUUID().toString();
	private String action;
	private Object parameter;
	private Object result;
	private final long createdTime = System.currentTimeMillis();
	private boolean returned;
	private int failOver;
	private String msgID;
	private long completedTime;
	private final HashMap<String, Object> values = new HashMap<String, Object>();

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

	/** Taken by a worker: nothing here asks. */
	public void setAccepted() {
	}

	/** Back from its worker, now. */
	public void setReturned() {
		returned = true;
		completedTime = System.currentTimeMillis();
	}

	public long getCompletedTime() {
		return completedTime;
	}

	/** The task's named values besides its parameter. */
	public Object get(String key) {
		return values.get(key);
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}

	public String getMsgID() {
		return msgID;
	}

	/** Back from its worker without a failure. */
	public boolean isCompleted() {
		return returned && failOver == 0;
	}

	public void addFailOver() {
		failOver++;
	}

	public void setMsgID(String msgID) {
		this.msgID = msgID;
	}

	/** The message it travels as (channel, command, type, env, time sent): its job's dispatcher sends it, so none of these is kept. */
	public void setTablename(String tablename) {
	}

	public void setCmd(String cmd) {
	}

	public void setSubject(String subject) {
	}

	public void setMsgType(String msgType) {
	}

	public void setMsgonly(boolean msgonly) {
	}

	public void setEnv(Env env) {
	}

	public void setDistributedTime() {
	}
}
