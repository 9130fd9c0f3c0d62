// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billui.multithread;

public interface IThreadWork {
	void doJob() throws Throwable;
}
