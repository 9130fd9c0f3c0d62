// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.core;

import com.bokesoft.myerp.common.IFileResolver;
import com.bokesoft.myerp.exception.BKException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/** The server's bill metadata files (Module/SCM/Bill), read through FileDownload; it writes nothing. */
public class BillMetaRemoteResolver implements IFileResolver {
	public InputStream getInputStream(String fileName, int type) {
		try {
			return new ByteArrayInputStream(FileDownload.instance.downloadFile("Module/SCM/Bill/" + fileName));
		} catch (Exception e) {
			throw BKException.dealEx(e);
		}
	}

	public boolean write(String fileName, byte[] data, int type) {
		return false;
	}

	public boolean delete(String fileName, int type) {
		return false;
	}

	public void setIgnoreException(boolean ignore) {
	}

	public String getMapPath(String fileName) {
		return null;
	}

	public String getModulePath(String fileName) {
		return null;
	}
}
