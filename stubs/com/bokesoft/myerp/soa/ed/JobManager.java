// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.soa.ed;

import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.midproxy.Request;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Creates jobs and keeps them under their ids. */
public class JobManager {
	private static final JobManager INSTANCE = new JobManager();
	private final Map<String, Job> jobs = new ConcurrentHashMap<String, Job>();

	public static JobManager getInstance() {
		return INSTANCE;
	}

	public Job createJob(String expSplit, String mapClass, String expMerge, String jobID, boolean syn, String msgto,
			String progressBarKey, long outTime) {
		return register(new Job(jobID, expSplit, mapClass, expMerge, null, null, syn, outTime));
	}

	public Job createJob(Class<? extends ISplitter> split, Class<? extends IMapper> map, Class<? extends IMerger> merge) {
		return register(new Job(UUID.randomUUID().toString(), null, map.getName(), null, split, merge, false, 0));
	}

	private Job register(Job job) {
		jobs.put(job.getJobID(), job);
		return job;
	}

	public Job getJob(String jobID) {
		return jobs.get(jobID);
	}

	public Request createRequest(String className, String methodName, String dispatchName, Env env, boolean usePool) {
		return new Request(className, methodName, dispatchName, env, usePool);
	}
}
