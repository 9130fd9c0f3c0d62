/*
 * Implements a read-only IFileResolver. getInputStream opens the named file under the server
 * config path's Module/SCM/Bill folder and ignores type, while write and delete report false and
 * path lookups return null. TestBillMeta uses it to read metadata from local files.
 */
package test;

import com.bokesoft.myerp.common.IFileResolver;
import com.bokesoft.myerp.mid.cache.SPM;

import java.io.FileInputStream;
import java.io.InputStream;

class Test2BillMetaResolver implements IFileResolver {

	@Override
	public InputStream getInputStream(String strFileName, int type) {
		InputStream in = null;
		try {
			in = new FileInputStream(SPM.getServerConfigPath() + "Module/SCM/Bill/" + strFileName);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Null when the file cannot be opened; the error is only printed.
		return in;
	}

	@Override
	public boolean write(String strFileName, byte[] data, int type) throws Throwable {
		return false;
	}

	@Override
	public boolean delete(String strFileName, int type) {
		return false;
	}

	@Override
	public void setIgnoreException(boolean b) {
		
	}

	@Override
	public String getMapPath(String strFileName) {
		return null;
	}

	@Override
	public String getModulePath(String strFileName) {
		return null;
	}

}
