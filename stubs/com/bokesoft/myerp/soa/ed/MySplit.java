// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.soa.ed;

import com.bokesoft.myerp.common.datatype.VarUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Example splitter: the range start..end of the job's context in int[]{from, to} slices of qualityPerTask. */
public class MySplit implements ISplitter {
	public List<Serializable> split(JobExecContext ctx) {
		int start = VarUtil.toInt(ctx.getAttribute("start"));
		int end = VarUtil.toInt(ctx.getAttribute("end"));
		int size = VarUtil.toInt(ctx.getAttribute("qualityPerTask"));
		List<Serializable> slices = new ArrayList<Serializable>();
		for (int from = start; from <= end; from += size)
			slices.add(new int[] { from, Math.min(from + size - 1, end) });
		return slices;
	}

	public void setup(JobExecContext ctx) {
	}

	public void cleanup(JobExecContext ctx) {
	}
}
