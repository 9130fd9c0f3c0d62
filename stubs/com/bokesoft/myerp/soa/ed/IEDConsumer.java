// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.soa.ed;

public interface IEDConsumer {
	void addEDListener(IEDConsumerListener listener);

	void execute() throws Throwable;
}
