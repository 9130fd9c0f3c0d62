// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.soa;

import com.bokesoft.myerp.common.midproxy.Env;

import java.io.InputStream;

/** A connection to the store for large files, each read from its stream. */
public interface ICloudRequest {
	void saveLargeFile(Env env, String path, InputStream in, long length) throws Throwable;

	/** The paths, streams and lengths matched by index. */
	void saveLargeFile(Env env, String[] paths, InputStream[] ins, long[] lengths) throws Throwable;

	void close();
}
