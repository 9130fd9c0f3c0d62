/*
 * Logs in through TestLogin first, then exports user rights to a fixed spreadsheet file using the
 * global Env.
 */
package test.api;

import com.bokesoft.myerp.billui.io.ExportUserRights;
import com.bokesoft.myerp.core.App;

public class TestExportRight {

	public static void main(String[] args) throws Throwable {
		
		TestLogin.testLogin(); //先登录处理器
		
		ExportUserRights ee = new ExportUserRights("C:\\test.xls", App.getGlobalEnv());
		ee.exportData();
	}

}
