/*
 * Rebuilds search index entries for outbound notice bills in parallel. test2 reads the largest ID
 * from the source query and splits 0..maxID into fixed-size ID ranges. It then runs one task per
 * range; each task loads every bill in its range under its own context and passes it to the
 * indexer invoker. A CyclicBarrier sized to the number of ranges holds each task until all have
 * finished or failed. test1 instead indexes a single bill after storing downloaded page text in
 * one of its fields.
 */
package test.search;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billmeta.BillMetaField;
import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.common.ByteUtil;
import com.bokesoft.myerp.common.intf.Factories;
import com.bokesoft.myerp.common.intf.IBillDocIndexerInvoker;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.common.thread.ThreadPoolUtil;
import com.bokesoft.myerp.db.DBManager;
import com.bokesoft.myerp.exception.BKException;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.BillMidLib.MBillDoc;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;

import test.TestContext;

public class TestIndex {

	public static void main(String[] args) throws Throwable {
		test2();
	}

	public static void test2() throws Throwable {
		MBillContext ctx = TestContext.login();
		Env env = ctx.getEnv();
		env.setCorpID(1000);
		env.setContextID(UUID.randomUUID().toString());
		BillMetaLinkedTable table = ctx.getMetaTable("OutboundNoticeHEAD");
		int nTableIndex = 2;
		String sql = "select BILLID from WM_OUTBOUND_NOTICE_HEADER";
		IBillDocIndexerInvoker invoker = Factories.createBillDocIndexerInvoker(null);
		{
			String dbName = "*";
			// The detail ID field of table index 2 is tried first, then the bill ID field, and "*"
			// stays when neither exists.
			BillMetaField dtlIDFld = table.getBillDtlIDField(nTableIndex);
			if (dtlIDFld != null) { //如果是从键
				dbName = dtlIDFld.DBColumnName;
			} else {
				BillMetaField billIDFld = table.getBillIDField();
				if (billIDFld != null) {
					dbName = billIDFld.DBColumnName;
				}
			}

			final String idDBName = dbName;
			// The max is taken over the same wrapped query each task later filters, so the ranges
			// reach every ID it returns; only column 1 of the first row is read.
			BKRowSet oRst = ctx.getDBM().getResultSet("select max(" + idDBName + ") as N from (" + sql + ") Z");
			oRst.bkFirst();
			int maxID = oRst.bkGetInt(1);
			// Ranges are half-open [start, end). With maxID 4,500,000, pack is 2 and yushu
			// 500,000, giving [0,2000000), [2000000,4000000) and a last range [4000000,4500001).
			int pack = maxID / DIVIDE_ROW;
			int yushu = maxID % DIVIDE_ROW;
			final ArrayList<int[]> range = new ArrayList<int[]>();
			int p = 0;
			for (; p < pack; p++) {
				int[] r = new int[] { p * DIVIDE_ROW, (p + 1) * DIVIDE_ROW };
				range.add(r);
			}
			// 最后一段总是包含maxID本身
			{
				int start = p * DIVIDE_ROW;
				// The +1 puts the half-open end past maxID; with maxID 1500 there is no full pack
				// and the only range is [0,1501).
				int[] r = new int[] { start, start + yushu + 1 };
				range.add(r);
			}
			final int allThread = range.size();
			// There is one barrier party per range, so each task must call await exactly once, on
			// success or failure, before any of them is released.
			final CyclicBarrier cb = new CyclicBarrier(allThread);
			ArrayList<Callable<Integer>> listCall = new ArrayList<Callable<Integer>>();
			for (int i = 0; i < allThread; i++) {
				final int n = i;
				Callable<Integer> call = new Callable<Integer>() {
					@Override
					public Integer call() {
						// Each task works on its own context built from the shared one and closes
						// it in the finally block.
						MBillContext subCtx = new MBillContext(ctx);

						try {
							int[] r = range.get(n);
							String sqlCount = "Select BILLID from (" + sql + ") Z  where " + r[0] + "<=" + idDBName + " and " + idDBName + "<" + r[1];
							DBManager dbm = subCtx.getDBM();
							BKRowSet rst = dbm.getResultSet(sqlCount);
							while (rst.bkNext()) {
								int id = rst.bkGetInt(1);
								BillDocument billDoc = new BillDocument(env, table);
								// Each bill gets a fresh document filtered to its ID, which is set
								// on the task context before loading and indexing.
								billDoc.setTableFilter(0, "BillID=" + id);
								subCtx.setBillDoc(billDoc);
								MBillDoc.loadObject(subCtx, billDoc);
								invoker.invokeAddIndex(subCtx, billDoc);
							}

						} catch (Throwable e1) {
							// A failing task still awaits the barrier before its rethrow, so the
							// other tasks do not wait for it forever.
							e1.printStackTrace();
							try {
								cb.await();
							} catch (Throwable e2) {
								e2.printStackTrace();
							}
							throw BKException.dealEx(e1);
						}finally{
							try {
								subCtx.close();
							} catch (Throwable ex) {
								ex.printStackTrace();
							}
						}

						try {
							// The waiting count plus this thread is the number of finished tasks;
							// when it equals allThread, this await releases everyone.
							int t = cb.getNumberWaiting();
							System.out.print(Thread.currentThread().getName() + "现在共有" + (t + 1) + "/" + allThread + "个线程完成");
							if (t + 1 == allThread) {
								System.out.println("，全部到齐，继续运算");
							} else {
								System.out.println("，正在等待");
							}
							cb.await();
						} catch (Throwable e) {
							e.printStackTrace();
							throw BKException.dealEx(e);
						}
						return 0;
					}
				};
				listCall.add(call);
			}
			ThreadPoolUtil.invokeAll(listCall);
		}
	}

	//每个线程处理的ID区间大小
	private final static int DIVIDE_ROW = 2000000;

	/**
	 * 读取网页内容写入单据字段， 然后创建索引
	 * 
	 * @throws Throwable
	 */
	@SuppressWarnings("deprecation")
	public static void test1() throws Throwable {
		MBillContext ctx = TestContext.login();
		Env env = ctx.getEnv();
		env.setCorpID(1000);
		env.setContextID(UUID.randomUUID().toString());

		BillMetaLinkedTable tbl = ctx.getMetaTable("Test");

		BillDocument billDoc = new BillDocument(ctx.getEnv(), tbl);
		// Filters the header table to bill 50200 and loads that bill through the login context.
		billDoc.setTableFilter(0, "BillID=50200");

		ctx.setBillDoc(billDoc);

		MBillDoc.loadObject(ctx, billDoc);

		URL url = new URL("http://news.sina.com.cn/c/2012-12-31/105525934257.shtml");
		String html;
		try (InputStream is = url.openStream()) {
			// The page bytes are decoded as GB2312 before the text is written into FIELD1 and the
			// bill is indexed.
			html = new String(ByteUtil.getBytes(is), "GB2312");
		}

		billDoc.SetFieldValueByKey("FIELD1", html);

		IBillDocIndexerInvoker invoker = Factories.createBillDocIndexerInvoker(null);
		int i = 0;
		invoker.invokeAddIndex(ctx, billDoc);

		System.out.println("invokeAddIndex:" + i);
	}
}
