/*
 * Maps a bill metadata file name to a path under the server config directory's Module/SCM/Bill
 * folder, turns backslashes into forward slashes and opens it as a FileInputStream, ignoring the
 * type argument. Any failure is rethrown through BKException.dealEx, and the other operations
 * return false or null.
 */
package test.mid;

import com.bokesoft.myerp.common.IFileResolver;
import com.bokesoft.myerp.common.StringUtil;
import com.bokesoft.myerp.exception.BKException;
import com.bokesoft.myerp.mid.cache.SPM;

import java.io.FileInputStream;
import java.io.InputStream;

class TestBillMetaResolver implements IFileResolver {
	public TestBillMetaResolver() {
	}

	public InputStream getInputStream(String strFileName, int type) {
		try {
			String fileName = SPM.getServerConfigPath() + "Module/SCM/Bill/" + strFileName;
			fileName = StringUtil.replaceAll(fileName, "\\", "/");

			System.out.println(">Loading.BillMetaResourceResolver=" + fileName);
			// The caller owns the returned stream and must close it.
			return new FileInputStream(fileName);
		} catch (Throwable e) {
			throw BKException.dealEx(e);
		}
	}

	public boolean write(String strFileName, byte[] data, int type) throws Throwable {
		return false;
	}

	public boolean delete(String strFileName, int type) {
		return false;
	}

	public void setIgnoreException(boolean ignore) {

	}

	public String getMapPath(String strFileName) {
		return null;
	}

	public String getModulePath(String strFileName) {
		return null;
	}
}
