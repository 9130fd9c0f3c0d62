/*
 * Logs in, registers the cloud formula functions, and loads bill 50200 of meta table Test into a
 * viewer. It then evaluates a CloudJob formula whose job ID joins the viewer's client and view
 * IDs. When synchronous, the returned job's tasks are printed directly. Otherwise it polls the
 * cloud provider every second, replacing each pending task with its fetched result, until no task
 * is pending. The viewer and context are closed at the end.
 */
package test.cloud;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billui.BillUIExp;
import com.bokesoft.myerp.billui.BillViewer;
import com.bokesoft.myerp.common.ByteUtil;
import com.bokesoft.myerp.common.StringUtil;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.io.CloseUtil;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.core.App;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.BillMidLib.MBillDoc;
import com.bokesoft.myerp.soa.CloudLadder;
import com.bokesoft.myerp.soa.ICloudProvider;
import com.bokesoft.myerp.soa.ed.Job;
import com.bokesoft.myerp.soa.ed.Task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;

import test.TestContext;

import yigo.soa.ui.CloudFormula;

public class TestCloudFormula {

	public static void main(String[] args) {
		new TestCloudFormula().testRun();
	}

	protected static ICloudProvider getProvider() {
		return CloudLadder.getProvider();
	}

	/**
	 * For jobID "j1" and syn true the formula is
	 * CloudJob({TestDivide(3,1,10)},{com.bokesoft.myerp.soa.ed.MyMap},{TestMerger()},{j1},true).
	 */
	private static final Job runJob(BillViewer bv, String jobID, boolean syn) throws Throwable {
		Job job = (Job) bv.getUIExp().evaluate(
				"CloudJob({TestDivide(3,1,10)},{com.bokesoft.myerp.soa.ed.MyMap},{TestMerger()},{" + jobID + "}," + syn + ")", "TestCloud");
		return job;
	}
	
	@Test
	public void testRun() {
		IContext ctx = TestContext.login();
		// Registered before runJob evaluates the CloudJob formula.
		BillUIExp.registerExFunction(new CloudFormula());
		BillViewer bv = null;
		try {
			Env env = ctx.getEnv();
			BillDocument doc = new BillDocument(env, App.getMetaTable("Test"));
			bv = new BillViewer(App.getGlobalViewerMgr(), doc);
			// A new random context ID is set on the environment before the document is loaded.
			env.setContextID(UUID.randomUUID().toString());
			doc.setTableFilter(0, "BILLID=50200");
			MBillDoc.loadObject((MBillContext) ctx, doc);
			long t = System.currentTimeMillis();
			// For client ID "c1" and view ID "v2" the job ID is "c1_v2".
			String jobID = bv.getClientID() + "_" + bv.getViewID();
			// With syn true the polling branch below is skipped and the job's tasks are printed at
			// once.
			boolean syn = true;
			Job job = runJob(bv, jobID, syn);
			Map<String, Task> tasks = job.getTasks();
			Iterator<String> keys;
			System.err.println(System.currentTimeMillis() - t);
			t = System.currentTimeMillis();
			if (!syn) {
				ICloudProvider cp = getProvider();
				ArrayList<String> notCompTaskIDs = new ArrayList<String>();
				while (true) {
					Thread.sleep(1000);
					System.out.println("模拟客户端轮询,找结果...");
					notCompTaskIDs.clear();
					keys = tasks.keySet().iterator();
					while (keys.hasNext()) {
						Task task = tasks.get(keys.next());
						if (!task.isCompleted()) {
							String taskID = task.getTaskID();
							notCompTaskIDs.add(taskID);
						}
					}
					int length = notCompTaskIDs.size();
					int failure = 0;
					String taskIDs = StringUtil.join(notCompTaskIDs, ";");
					if (taskIDs.indexOf(";") < 0) {
						// 只有一个任务ID时，补一个-1
						taskIDs = taskIDs + ";-1";
					}
					// Record i is read as the result for notCompTaskIDs.get(i), so the provider's
					// list must follow the order of the joined IDs. The padded -1 adds no entry to
					// that list.
					List<byte[]> records = (List<byte[]>) cp.getData("DIS_RESULTS", taskIDs, "DATA", "RESULT");
					if (records != null) {
						for (int i = 0; i < length; i++) {
							byte[] bytes = records.get(i);
							if (bytes != null) {
								Task found = (Task) ByteUtil.toObject(bytes);
								String taskID = notCompTaskIDs.get(i);
								System.out.println("找到" + taskID + ":" + found.getResult());
								// The fetched task replaces the pending entry; if it reports
								// completion, the next poll leaves it out of the pending IDs.
								tasks.put(taskID, found);
							} else {
								// Counts tasks still missing a result in this poll; it is printed
								// below and reset each round.
								failure++;
							}
						}
					}
					System.err.println(System.currentTimeMillis() - t);
					// The loop ends once no task is pending.
					if (length > 0) {
						System.out.println("未找到：" + failure);
					} else {
						break;
					}
				}
			}
			System.out.println("已经找到所有处理结果");
			keys = tasks.keySet().iterator();
			while (keys.hasNext()) {
				String k = keys.next();
				System.out.println(tasks.get(k).getCompletedTime() + ":" + tasks.get(k).getResult());
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			// Wrapping in RuntimeException makes the test fail after the trace is printed; the
			// finally block still closes the viewer and context.
			throw new RuntimeException(ex);
		} finally {
			CloseUtil.close(bv);
			CloseUtil.close(ctx);
		}
	}
}
