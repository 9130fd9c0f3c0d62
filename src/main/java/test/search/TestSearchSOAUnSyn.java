/*
 * Opens one bill in a viewer, prints its HTML, then indexes and searches it asynchronously through
 * TestBillViewerIndexerInvoker2. With false passed to both calls, the search's return value is not
 * used. Its results are fetched afterwards by invokeQueryResults with the same random task ID.
 * Fixed sleeps are the only waiting between indexing, searching and fetching.
 */
package test.search;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billui.BillViewer;
import com.bokesoft.myerp.common.intf.IBillViewerIndexerInvoker;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.core.App;
import com.bokesoft.myerp.mid.web.billui.BillViewer2HTML;

import java.util.UUID;

import test.TestContext;

/**
 * 单据异步查询
 */
public class TestSearchSOAUnSyn {

	public static void main(String[] args) throws Throwable {
		IContext context = TestContext.login();
		Env env = context.getEnv();
		env.setContextID("12345");
		env.setCorpID(999);
		TestSearchSOAUnSyn t = new TestSearchSOAUnSyn();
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
			// The filter and bill ID are set before the OpenBill operation so that this bill is
			// loaded into the viewer.
			dao.setTableFilter(0, "BillID=" + billid);
			dao.setBillID(billid);
			
			vao.getUIOperationCenter().doOpt(sUIOptKey);
			
			vao.show(false, false);
			
			System.err.println("BillViewer2HTML输出结果：");
			System.err.println(BillViewer2HTML.billViewer2HTML(vao, true));
			IBillViewerIndexerInvoker tbvii = new TestBillViewerIndexerInvoker2();
			System.out.println("billviewer 创建异步索引...");
			tbvii.invokeAddIndex(vao, false);
			
			//等待异步索引完成
			Thread.sleep(5000);
			// A fresh task ID names this search, and invokeQueryResults must receive the same
			// value to fetch its results.
			String taskID = UUID.randomUUID().toString();
			Object[] paras = new Object[] { "{\"q\":\"metaKey:"+metaTableKey+"\"}", taskID};
			System.out.println("billviewer 异步索引查询..." + paras[0]);
			tbvii.invokeSearchIndex(env, paras, false);
			
			//返回查询异步结果
			Thread.sleep(3000);
			System.out.println("billviewer 异步查询结果...");
			String results = tbvii.invokeQueryResults(env, taskID);
			System.out.println(results);

		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			// The pause and forced exit run on both the success and the failure path.
			Thread.sleep(3000);
			System.exit(0);
		}
	}
}
