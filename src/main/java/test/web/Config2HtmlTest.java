/*
 * Renders the HTML for one bill through Config2Html with a logged-in test context, writes it as
 * UTF-8 to web/test/portal/<key>.html under the server path, then closes the context.
 */
package test.web;

import com.bokesoft.myerp.common.io.FileUtil;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.cache.SPM;
import com.bokesoft.myerp.mid.web.util.Config2Html;

import java.io.File;

import test.TestContext;

public class Config2HtmlTest {
	public static void main(String[] args) throws Throwable {
		String key = "TEST";
		String billID = "495400";
		Config2Html con = new Config2Html(key, billID);
		String fileDirectory = SPM.getServerPath() + File.separator
						+ "web" + File.separator + "test" + File.separator + "portal"
						+ File.separator;
		File cf = new File(fileDirectory + key + ".html");

		MBillContext context = TestContext.login();
		FileUtil.String2File(con.getHtml(context), cf, "UTF-8");
		context.close();
	}
}
