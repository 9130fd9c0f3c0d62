/*
 * Stress-tests memory held by cached web viewers of the haiyunbaojiaView bill. main logs in and
 * starts test, whose control thread loops forever, each 100 ms starting a writer thread while
 * creation is on, plus a reader thread. Writers build, render and JSON-convert a viewer and record
 * its view ID in the shared vids list, and readers check a recorded viewer out. All threads share
 * one context and one Env, so readers look up with whichever context ID a writer set last.
 */
package test.web;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.billui.BillViewer;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.core.App;
import com.bokesoft.myerp.core.BillMidLib;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.web.billui.WebBillViewerContainer;
import com.bokesoft.myerp.mid.web.util.MAPCompUtil;
import com.bokesoft.myerp.mid.web.util.WebContext;

import java.util.ArrayList;

import test.TestContext;

public class TestLargerMemory {
	public static void main(String[] args) throws Throwable {

		MBillContext context = TestContext.login();
		context.setFail();
		test(context);
	}
	/**
	 * Runs one writer-then-reader round on the calling thread: the viewer is checked out at once
	 * by its own view ID.
	 */
	static void test2(MBillContext context) throws Throwable {
		final Env env = context.getEnv();
		BillMetaLinkedTable metaTable = context.getMetaTable("haiyunbaojiaView");
		
		BillDocument billdoc = new BillDocument(env, metaTable);
		BillViewer ui = new BillViewer(App.getGlobalViewerMgr(), billdoc);
		BillMidLib.MBillContext_MidSubOperation(billdoc, "LoadObject", context.getEnv());
		ui.setValue("HCorpID", Double.valueOf(Math.random() * 10000).intValue());
		env.setContextID(Math.random()+"");
		
		ui.showBill(false, false);
		ui.show(false, false);
		// 转JSON数据，并讲ui缓存
		MAPCompUtil.billViewer2Json(context, ui);
		ui = (BillViewer) WebBillViewerContainer.checkoutActiveBillViewer(env.getClientID(), env.getContextID(false), ui.getViewID());
		if (ui != null) {
			System.out.println("***********************"+ui.getValue("HCorpID"));
		}
		ui = null;
	}
	
	private static void test(final MBillContext context) throws Throwable {
		final Env env = context.getEnv();
		BillMetaLinkedTable metaTable = context.getMetaTable("haiyunbaojiaView");
		new Thread(){
			ArrayList<String> vids = new ArrayList<String>();
			// Set once 4000 distinct view IDs are recorded, after which the loop only starts
			// readers. It is volatile because the loop reads it outside the vids lock.
			volatile boolean stopcreate = false;
			@Override
			public void run() {
				while(true){
					if(!stopcreate){
					new Thread(){
						@Override
						public void run() {
							
							try {
								// Binds the shared context to this worker thread and clears it in
								// finally.
								WebContext.setContext(context);
								BillDocument billdoc = new BillDocument(env, metaTable);
								BillViewer ui = new BillViewer(App.getGlobalViewerMgr(), billdoc);
								BillMidLib.MBillContext_MidSubOperation(billdoc, "LoadObject", context.getEnv());
								// Math.random() is below 1, so HCorpID is an int from 0 to 9999; a
								// draw of 0.12345 gives 1234.
								ui.setValue("HCorpID", Double.valueOf(Math.random() * 10000).intValue());
								env.setContextID(Math.random()+"");
								
								ui.showBill(false, false);
								ui.show(false, false);
								// 转JSON数据，并讲ui缓存
								MAPCompUtil.billViewer2Json(context, ui);
								
								// Duplicate view IDs are skipped, so the 4000 limit counts
								// distinct viewers. Writers lock vids as the readers do.
								synchronized (vids) {
									if(!vids.contains(ui.getViewID())){
										vids.add(ui.getViewID());
									}
									if(vids.size()<4000){
										System.out.println("++++++++++++++++++++++"+vids.size());
									}else{
										stopcreate=true;
									}
								}
							} catch (Throwable e) {
								e.printStackTrace();
							}finally{
								WebContext.setContext(null);
							}
							
						}
					}.start();
					}
					
					new Thread(){
						public void run() {
							try {
								WebContext.setContext(context);
								synchronized (vids) {
									// Only indexes below 30 pass, so readers touch just the first
									// 30 recorded viewers. With 100 IDs, a draw of 0.25 gives idx
									// 25 and is checked out, while 0.5 gives 50 and is skipped.
									// With an empty list idx is 0 and the size check skips it.
									int idx = Double.valueOf(Math.random() * vids.size()).intValue();
									if(idx>=0&&idx < 30 && vids.size()>idx){
										BillViewer ui = (BillViewer) WebBillViewerContainer.checkoutActiveBillViewer(env.getClientID(), env.getContextID(false), vids.get(idx));
										if (ui != null) {
											System.out.println("***********************"+ui.getValue("HCorpID"));
										}
										ui = null;
									}
								}
								
							} catch (Throwable e) {
								e.printStackTrace();
							}finally{
								WebContext.setContext(null);
							}
						};
					}.start();
				
					
					try {
						Thread.sleep(100);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
		

	}

}
