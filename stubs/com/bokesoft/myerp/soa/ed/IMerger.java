// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.soa.ed;

/** Joins the results of a job's returned tasks. */
public interface IMerger {
	Object merge(JobExecContext ctx) throws Throwable;
}
