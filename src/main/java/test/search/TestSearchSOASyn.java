/*
 * Opens one bill in a viewer, prints its HTML rendering, then indexes and searches it in
 * synchronous mode through TestBillViewerIndexerInvoker2. The document gets its filter and ID
 * before the OpenBill operation runs, so that bill is the one rendered and indexed. Passing true
 * to both calls lets the search return its results string directly.
 */
package test.search;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billui.BillViewer;
import com.bokesoft.myerp.common.intf.IBillViewerIndexerInvoker;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.core.App;
import com.bokesoft.myerp.mid.web.billui.BillViewer2HTML;

import test.TestContext;

/**
 * 单据同步查询
 */
public class TestSearchSOASyn {

	public static void main(String[] args) throws Throwable {
		IContext context = TestContext.login();
		Env env = context.getEnv();
		env.setContextID("12345");
		env.setCorpID(999);
		TestSearchSOASyn t = new TestSearchSOASyn();
		t.test(context);
	}
	
	public static int billid = 515901;
	public static String metaTableKey = "TEST";

	static String sUIOptKey = "OpenBill";
	static String sUIOptKeyNew = "NewBill";
	
	private void test(IContext context) throws Throwable {
		try{
			Env env = context.getEnv();
			
			//=================以下生成HTML====================================
			BillDocument dao = new BillDocument(env, context.getMetaTable(metaTableKey));
			BillViewer vao = new BillViewer(App.getGlobalViewerMgr(), dao);
			dao.setTableFilter(0, "BillID=" + billid);
			dao.setBillID(billid);
			
			vao.getUIOperationCenter().doOpt(sUIOptKey);
			
			vao.show(false, false);
			
			System.err.println("BillViewer2HTML输出结果：");
			System.err.println(BillViewer2HTML.billViewer2HTML(vao, true));
			
			IBillViewerIndexerInvoker tbvii = new TestBillViewerIndexerInvoker2();
			System.out.println("billviewer 创建同步索引...");
			tbvii.invokeAddIndex(vao, true);
			
			// The query matches indexed entries whose metaKey is the meta table key; the second
			// parameter here is "#", not a task ID.
			Object[] paras = new Object[] { "{\"q\":\"metaKey:"+metaTableKey+"\"}", "#" };
			System.out.println("billviewer 同步索引查询..." + paras[0]);
			String results = tbvii.invokeSearchIndex(env, paras, true);
			System.out.println(results);

		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			// The pause and forced exit run whether or not the test threw.
			Thread.sleep(3000);
			System.exit(0);
		}
	}
}
