/*
 * Downloads LogInUI.ini from the SCM module through FileDownload, parses it with IniReader and
 * prints key LoadDBSY from section Login; any Throwable is dropped silently.
 */
package test;

import com.bokesoft.myerp.common.IniReader;
import com.bokesoft.myerp.core.FileDownload;

import java.io.File;

public class TestINI {
	
	
	public static void main(String[] args) {
		IniReader reader = null;
		byte[] content = null;
		try {
			content = FileDownload.instance.downloadFile(File.separator + "Module" + File.separator + "SCM" + File.separator + "LogInUI.ini");
			if (content != null) {
				reader = new IniReader(content);
			}
			System.out.println(reader.getValue("Login", "LoadDBSY"));
		} catch (Throwable e) {
		}
	}
}
