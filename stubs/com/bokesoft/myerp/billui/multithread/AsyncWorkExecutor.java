// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billui.multithread;

import com.bokesoft.myerp.core.App;

/** Runs a work on a thread of its own; its error goes to the error box. */
public class AsyncWorkExecutor {
	private final IThreadWork work;

	public AsyncWorkExecutor(IThreadWork work) {
		this.work = work;
	}

	public void start() {
		new Thread(() -> {
			try {
				work.doJob();
			} catch (Throwable e) {
				App.showErrorBox(e);
			}
		}).start();
	}
}
