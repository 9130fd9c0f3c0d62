// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.soa.ed;

/** Creates the search's jobs: no split or merge, the put tasks go to the job's dispatcher. */
public class JobManager4Search {
	private static final JobManager4Search INSTANCE = new JobManager4Search();

	public static JobManager4Search getInstance() {
		return INSTANCE;
	}

	public Job createJob(String jobID, boolean synch) {
		return new Job(jobID, null, null, null, null, null, synch, 0);
	}
}
