// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.midproxy;

import com.bokesoft.myerp.common.ByteUtil;
import com.bokesoft.myerp.common.datatype.VarUtil;
import com.bokesoft.myerp.exception.BKError;
import com.bokesoft.myerp.exception.BKException;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * A call of the server's middle tier: the dispatcher named by dispatchName gets className,
 * methodName and the parameters; the reply brings the return value or the error.
 */
public class Request {
	public static RequestType TYPE = RequestType.DEFAULT;
	/** When set, makes the transport of each request. */
	public static RequestFactory FACTORY;
	protected RequestImpl requestImpl;
	protected Env env;
	private String className, methodName, dispatchName, server;
	private final List<Object> paras = new ArrayList<Object>();
	private boolean returnString;
	private Object returnValue;

	public Request() {
		createImpl();
	}

	public Request(String className, String methodName, Env env) {
		this(className, methodName, null, env, false);
	}

	public Request(String className, String methodName, Env env, boolean usePool) {
		this(className, methodName, null, env, usePool);
	}

	public Request(String className, String methodName, String dispatchName, Env env) {
		this(className, methodName, dispatchName, env, false);
	}

	public Request(String className, String methodName, String dispatchName, Env env, boolean usePool) {
		this.className = className;
		this.methodName = methodName;
		this.dispatchName = dispatchName;
		this.env = env;
		createImpl();
	}

	/** Makes the transport once: FACTORY's, else over HTTP to this request's server. */
	protected void createImpl() {
		if (requestImpl == null)
			requestImpl = FACTORY != null ? FACTORY.createImpl() : RequestImplFactory.createRequestImpl(null);
	}

	public void setServer(String server) {
		this.server = server;
	}

	String getServer() {
		return server;
	}

	public void addPara(int index, Object value) {
		while (paras.size() <= index)
			paras.add(null);
		paras.set(index, value);
	}

	/** The parameter goes with the request; the flag (in, out) is not kept. */
	public void addPara(int index, Object value, byte inOutFlag) {
		addPara(index, value);
	}

	public Object getParaValue(int index) {
		return paras.get(index);
	}

	public void addReturnBoolean() {
		returnString = false;
	}

	public void addReturnString() {
		returnString = true;
	}

	public void addReturnObject() {
		returnString = false;
	}

	public Object getReturnValue() {
		return returnValue;
	}

	/** The bytes sent to the server. */
	public byte[] buildServer() throws Throwable {
		return ByteUtil.toBytes(new Object[] { dispatchName, className, methodName, env, paras.toArray() });
	}

	/** Takes the server's reply: the return value (as text when asked, bytes kept as they are), or the error raised here. */
	void readReply(byte[] reply) throws Throwable {
		Object[] r = (Object[]) ByteUtil.toObject(reply);
		if (r[1] != null)
			throw new BKError((String) r[1]);
		returnValue = returnString && !(r[0] instanceof byte[]) ? VarUtil.toString(r[0]) : r[0];
	}

	public byte[] getResponseBytes(HttpURLConnection cnn, byte[] send) throws Throwable {
		return requestImpl.getResponseBytes(cnn, send);
	}

	public void request() {
		createImpl();
		requestImpl.owner = this;
		try {
			requestImpl.request();
		} catch (Throwable e) {
			throw BKException.dealEx(e);
		}
	}
}
