/*
 * Exports the TEST_PUTAWAY metadata as UTF-8 JSON into the web/modal folder under the server.path
 * property. The JUnit test calls main with null, and main ignores that argument.
 */
package test.web;

import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.common.io.FileUtil;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.cache.SPM;
import com.bokesoft.myerp.mid.web.util.Java2Json;

import java.io.File;

import org.junit.Test;

import test.TestContext;

public class WebLoadMetaTest {
	@Test
	public void test() throws Throwable{
		main(null);
	}

	public static void main(String[] args) throws Throwable{
		MBillContext context = TestContext.login();
		// With server.path set to /srv/app on Unix, the file lands at
		// /srv/app/web/modal/TEST_PUTAWAY.json.
		String MODAL_DIR = SPM.getProperties("server.path") + File.separator + "web" + File.separator + "modal"; 
		String metaKey = "TEST_PUTAWAY";
		BillMetaLinkedTable table = context.getMetaTable(metaKey);
		String result = Java2Json.metaTable2Json(table).toString();
		File file = new File(MODAL_DIR + File.separator + metaKey + ".json");
		FileUtil.String2File(result, file, "UTF-8");
		context.close();
	}

}
