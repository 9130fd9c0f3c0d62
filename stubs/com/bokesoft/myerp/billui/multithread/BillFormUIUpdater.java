// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billui.multithread;

import com.bokesoft.myerp.exception.BKException;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/** Runs a work on the Swing event thread: at once when called there, else waiting for it or not. */
public class BillFormUIUpdater {
	private final IThreadWork work;

	public BillFormUIUpdater(IThreadWork work) {
		this.work = work;
	}

	public void update(boolean wait) throws Throwable {
		Runnable r = () -> {
			try {
				work.doJob();
			} catch (Throwable e) {
				throw BKException.dealEx(e);
			}
		};
		if (SwingUtilities.isEventDispatchThread())
			work.doJob();
		else if (!wait)
			SwingUtilities.invokeLater(r);
		else {
			try {
				SwingUtilities.invokeAndWait(r);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		}
	}
}
