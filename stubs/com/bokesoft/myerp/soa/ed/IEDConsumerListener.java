// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.soa.ed;

public interface IEDConsumerListener {
	String getChannel();

	void execute(Object cmd) throws Throwable;
}
