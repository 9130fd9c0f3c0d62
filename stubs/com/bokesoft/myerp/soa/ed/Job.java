// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.soa.ed;

import com.bokesoft.myerp.billui.BillViewer;
import com.bokesoft.myerp.common.ByteUtil;
import com.bokesoft.myerp.common.DebugUtil;
import com.bokesoft.myerp.common.datatype.VarUtil;
import com.bokesoft.myerp.common.thread.ThreadPoolUtil;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.common.midproxy.Request;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.web.DispatchServlet;
import com.bokesoft.myerp.soa.CloudLadder;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Split, map, merge: the split gives one Task a slice, each Task is sent to the job's dispatcher,
 * and the merge joins the returned tasks. A synchronous task comes back in the reply; an
 * asynchronous one is awaited in the cloud cache under its id.
 */
public class Job {
	private final String jobID;
	private final String expSplit, mapClass, expMerge;
	private final Class<?> splitClass, mergeClass;
	private boolean sync;
	private final long outTime;
	private String dispatchName, className, methodName;
	private final Map<String, Task> tasks = Collections.synchronizedMap(new LinkedHashMap<String, Task>());
	private final JobExecContext context = new JobExecContext(this);

	Job(String jobID, String expSplit, String mapClass, String expMerge, Class<?> splitClass, Class<?> mergeClass, boolean sync, long outTime) {
		this.jobID = jobID;
		this.expSplit = expSplit;
		this.mapClass = mapClass;
		this.expMerge = expMerge;
		this.splitClass = splitClass;
		this.mergeClass = mergeClass;
		this.sync = sync;
		this.outTime = outTime;
	}

	public String getJobID() {
		return jobID;
	}

	public void setJobDispatchName(String name) {
		dispatchName = name;
	}

	public void setJobClassName(String name) {
		className = name;
	}

	public void setJobMethodName(String name) {
		methodName = name;
	}

	public void setSync(boolean sync) {
		this.sync = sync;
	}

	public JobExecContext getContext() {
		return context;
	}

	public Map<String, Task> getTasks() {
		return tasks;
	}

	public void putTask(String taskID, Task task) {
		tasks.put(taskID, task);
	}

	/** Splits and merges with the viewer's formulas; returns this job. */
	public Object execute(BillViewer viewer) throws Throwable {
		run((List<?>) viewer.getUIExp().evaluate(expSplit, "split"), viewer.getEnv());
		viewer.getUIExp().evaluate(expMerge, "merge");
		return this;
	}

	/** Splits and merges with the job's classes; returns what the merger gives. */
	public Object execute() throws Throwable {
		ISplitter splitter = (ISplitter) splitClass.getDeclaredConstructor().newInstance();
		splitter.setup(context);
		List<?> slices = splitter.split(context);
		splitter.cleanup(context);
		run(slices, MAP_C_ENV.createEnv(MAP_C_ENV.getDefaultDSN()));
		return ((IMerger) mergeClass.getDeclaredConstructor().newInstance()).merge(context);
	}

	/**
	 * Sends each put task's data (its parameter's msgData) to the job's dispatcher, the one the
	 * server would run, here in a context for env whose attribute "category" is the parameter's
	 * category. Synchronous: returns the last answer. Asynchronous: returns at once; each answer
	 * goes, as UTF-8 text, to the cloud cache under its task's id.
	 */
	public Object execute(Env env) throws Throwable {
		Object answer = null;
		for (Task task : tasks.values().toArray(new Task[0])) {
			Object p = task.getParameter();
			Object[] data = (Object[]) p.getClass().getMethod("getMsgData").invoke(p);
			Object category = p.getClass().getMethod("getCategory").invoke(p);
			if (sync)
				answer = dispatch(env, data, category);
			else
				ThreadPoolUtil.execute(() -> {
					try {
						CloudLadder.getProvider().setCache(task.getTaskID(), VarUtil.toString(dispatch(env, data, category)).getBytes(StandardCharsets.UTF_8));
					} catch (Throwable e) {
						DebugUtil.error(e);
					}
				});
		}
		return answer;
	}

	private Object dispatch(Env env, Object[] data, Object category) throws Throwable {
		try (MBillContext context = new MBillContext(env)) {
			context.setAttribute("category", category);
			return DispatchServlet.getDispatch(dispatchName).dispatch(context, className, methodName, data);
		}
	}

	private void run(List<?> slices, Env env) throws Throwable {
		for (Object slice : slices) {
			Task task = new Task();
			task.setAction(mapClass);
			task.setParameter(slice);
			putTask(task.getTaskID(), task);
			Request r = JobManager.getInstance().createRequest(className, methodName, dispatchName, env, false);
			r.addPara(0, ByteUtil.toBytes(task));
			r.addPara(1, sync);
			r.addReturnObject();
			r.request();
			if (sync)
				putTask(task.getTaskID(), (Task) ByteUtil.toObject((byte[]) r.getReturnValue()));
		}
		long end = outTime > 0 ? System.currentTimeMillis() + outTime : Long.MAX_VALUE;
		for (String id : tasks.keySet().toArray(new String[0])) {
			while (!tasks.get(id).isCompleted() && System.currentTimeMillis() < end) {
				byte[] back = (byte[]) CloudLadder.getProvider().getCache(id);
				if (back != null)
					putTask(id, (Task) ByteUtil.toObject(back));
				else
					Thread.sleep(100);
			}
		}
	}
}
