// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.soa.ed;

import java.io.Serializable;
import java.util.List;

public interface ISplitter {
	List<Serializable> split(JobExecContext ctx) throws Throwable;

	void setup(JobExecContext ctx) throws Throwable;

	void cleanup(JobExecContext ctx) throws Throwable;
}
