// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.soa.ed;

import com.bokesoft.myerp.common.datatype.VarUtil;

/** Example merger: the sum of the completed tasks' results. */
public class MyMerger implements IMerger {
	public Object merge(JobExecContext ctx) {
		int total = 0;
		for (Task task : ctx.getJob().getTasks().values())
			if (task.isCompleted())
				total += VarUtil.toInt(task.getResult());
		return total;
	}
}
