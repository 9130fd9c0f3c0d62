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
	private boolean accepted;
	private boolean returned;
	private int failOver;
	private String tablename, cmd, msgID, subject, msgType;
	private boolean msgonly;
	private long distributedTime;
	private Env env;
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

	public void setAccepted() {
		accepted = true;
	}

	public boolean isAccepted() {
		return accepted;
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

	/** The message it travels as: its channel (table, subject), command, id and type. */
	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public void setMsgID(String msgID) {
		this.msgID = msgID;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	/** Only the message is sent, no answer is awaited. */
	public void setMsgonly(boolean msgonly) {
		this.msgonly = msgonly;
	}

	public void setEnv(Env env) {
		this.env = env;
	}

	/** Notes the time it is sent. */
	public void setDistributedTime() {
		distributedTime = System.currentTimeMillis();
	}
}
