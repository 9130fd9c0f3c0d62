// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.thread;

import com.bokesoft.myerp.exception.BKException;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The shared worker pool: POOL_MULTIPLE threads a processor, REJECT_POLICY when it is full. */
public class ThreadPoolUtil {
	public static RejectedExecutionHandler REJECT_POLICY = new ThreadPoolExecutor.AbortPolicy();
	public static int POOL_MULTIPLE = 4;
	private static ThreadPoolExecutor pool;

	private static synchronized ThreadPoolExecutor getPool() {
		if (pool == null) {
			int size = Runtime.getRuntime().availableProcessors() * POOL_MULTIPLE;
			pool = new ThreadPoolExecutor(size, size, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(1024), ThreadPoolUtil::daemon,
					REJECT_POLICY);
		}
		return pool;
	}

	public static void execute(Runnable r) {
		getPool().execute(r);
	}

	private static Thread daemon(Runnable r) {
		Thread t = new Thread(r, "ThreadPoolUtil");
		t.setDaemon(true);
		return t;
	}

	/** Runs the calls all at once, a thread each, and waits for all; a call's failure is thrown. */
	public static <T> List<Future<T>> invokeAll(List<? extends Callable<T>> calls) {
		ExecutorService threads = Executors.newFixedThreadPool(Math.max(1, calls.size()), ThreadPoolUtil::daemon);
		try {
			List<Future<T>> futures = threads.invokeAll(calls);
			for (Future<T> f : futures)
				f.get();
			return futures;
		} catch (Throwable e) {
			throw BKException.dealEx(e instanceof ExecutionException ? e.getCause() : e);
		} finally {
			threads.shutdown();
		}
	}
}
