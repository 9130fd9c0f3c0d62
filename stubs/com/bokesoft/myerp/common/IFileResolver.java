// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common;

import java.io.InputStream;

/** Reads and writes the files of the configuration by name. */
public interface IFileResolver {
	InputStream getInputStream(String fileName, int type);

	boolean write(String fileName, byte[] data, int type) throws Throwable;

	boolean delete(String fileName, int type);

	void setIgnoreException(boolean ignore);

	String getMapPath(String fileName);

	String getModulePath(String fileName);
}
