// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.soa.ed;

/** Example mapper: the sum of its task's int[]{from, to} range. */
public class MyMap implements IMapper {
	public Object map(Task task) {
		int[] range = (int[]) task.getParameter();
		int total = 0;
		for (int i = range[0]; i <= range[1]; i++)
			total += i;
		return total;
	}

	public void cleanup(Task task) {
	}
}
