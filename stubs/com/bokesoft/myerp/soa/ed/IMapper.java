// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.soa.ed;

public interface IMapper {
	Object map(Task task) throws Throwable;

	void cleanup(Task task) throws Throwable;
}
