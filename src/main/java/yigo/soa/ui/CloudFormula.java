/*
 * Registers named formula functions in a static map with lowercase keys and sends each eval call
 * to the function registered under that name. Every construction runs init, which puts fresh
 * objects under the same keys. The functions form a split, compute and merge flow. TestDivide and
 * RowDivide cut a number range or a row set into pieces, CloudJob creates a Job through JobManager
 * and executes it, and TestCalTask sums one piece. TestMerger and RowReduce gather results back
 * into the viewer, while CloudExp sends each piece as a parallel remote request.
 */
package yigo.soa.ui;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.billui.BillUIHelp;
import com.bokesoft.myerp.billui.BillViewer;
import com.bokesoft.myerp.billui.function.IUIFunction;
import com.bokesoft.myerp.billui.function.IUIFunctionImpl;
import com.bokesoft.myerp.common.ContextUtil;
import com.bokesoft.myerp.common.StringUtil;
import com.bokesoft.myerp.common.datatype.VarUtil;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.midproxy.Request;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.common.rowset.BKRowSetUtil;
import com.bokesoft.myerp.core.App;
import com.bokesoft.myerp.exception.BKException;
import com.bokesoft.myerp.itemservice.BKDictionarys;
import com.bokesoft.myerp.itemservice.IDictionary;
import com.bokesoft.myerp.soa.CloudLadder;
import com.bokesoft.myerp.soa.ICloudProvider;
import com.bokesoft.myerp.soa.ed.ISplitter;
import com.bokesoft.myerp.soa.ed.Job;
import com.bokesoft.myerp.soa.ed.JobExecContext;
import com.bokesoft.myerp.soa.ed.JobManager;
import com.bokesoft.myerp.soa.ed.Task;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import net.sf.json.JSONObject;

public class CloudFormula implements IUIFunction{

	

	private static final long serialVersionUID = 1L;

	/**
	 * Shared by every instance; keys are stored lowercase so the lowercased name in eval matches
	 * them, and the TreeMap keeps getNames sorted.
	 */
	private static TreeMap<String, IUIFunctionImpl> mapFuncImpl = new TreeMap<String, IUIFunctionImpl>();
	
	@Override
	public String[] getNames() {
		return mapFuncImpl.keySet().toArray(new String[0]);
	}

	@Override
	public Object eval(BillViewer ui, String f, Object[] paras) throws Throwable {
		// Lookup ignores case, so "TestCal" and "testcal" reach the same entry.
		f = f.toLowerCase();
		IUIFunctionImpl impl = mapFuncImpl.get(f);
		if(impl == null){
			throw new RuntimeException("unkown function:" + f);
		}
		return impl.eval(ui, f, paras);
	}
	
	/**
	 * The map is static, so building another instance replaces each entry with a new object under
	 * the same key.
	 */
	public CloudFormula(){		
		init();
	}

	private void init() {
		// Prints the connection fields of the dictionary entry whose CODE matches the fixed DSN,
		// masking the password, then returns the current bill document serialized to a string.
		mapFuncImpl.put("TestCal".toLowerCase(), new IUIFunctionImpl(){
	@Override
	public Object eval(BillViewer ui, String f, Object[] paras) throws Throwable {
		
		IDictionary dict = BKDictionarys.INSTANCE.getDictionaryInstance(App.getEnv(ui), "DSN");	
		String DSN = "LD";
		int id = dict.locate(DSN, "CODE");
		// A non-positive id from locate skips the printing, but the document is still returned.
		if(id>0){	
			String[] keys = {"server","dbtype","driver","url","conntype","user","pass"};
			for(String k : keys){
				// Each key maps to a field named DB_ plus its uppercase form, e.g. url reads
				// DB_URL.
				String v = VarUtil.toString(dict.getFieldValue(id, "DB_" + k.toUpperCase()));
				// the password is never written to the console
				if("pass".equals(k)){
					v = "******";
				}
				System.out.println("server.db." + DSN + "." + k + "=" + v);
			}
		}

		
		BillDocument doc = ui.getBillDoc();
		return doc.saveToStr();
	}
});	
		
		// Sums the integers from start to end inclusive, sleeping 50 ms per step.
		class TestCalTaskImpl implements IUIFunctionImpl{
			@Override
			public Object eval(BillViewer ui, String f, Object[] paras) throws Throwable {
				// When run as a task, the bounds come from the Task parameter, an int pair like
				// those TestDivide produces, and the sum is returned instead of being written to
				// the viewer.
				Task task = (Task)ui.getUIVariable().getObject("__taskcloud");
				if(task != null){
					int[] splits = (int[])task.getParameter();
					int start = splits[0];
					int end = splits[1];
					return plus( start,end);					
				}
				long startTime = System.currentTimeMillis();
				
				// On a direct call paras[0] and paras[1] are the bounds; the sum and the elapsed
				// milliseconds are written to the viewer and true is returned.
				int start = VarUtil.toInt(paras[0]);
				int end = VarUtil.toInt(paras[1]);
				int result = plus( start, end);
				ui.setValue("jieguo", result);
				ui.setValue("zhixingshijian", (System.currentTimeMillis()-startTime) + "毫秒");
				return true;			
			}
			private int plus(int start, int end) throws Throwable{
				int total = 0;
				// A range with start greater than end yields 0; e.g. 1 to 4 gives 10 after about
				// 200 ms of sleeping.
				for(int i=start;i<=end;i++){
					total += i;
					Thread.sleep(50);
				}	
				return total;
			}
		}
		
		mapFuncImpl.put("TestCalTask".toLowerCase(), new TestCalTaskImpl());
		
		// Cuts the inclusive range paras[1] to paras[2] into int pairs covering at most paras[0]
		// numbers each.
		class TestDivideImpl implements IUIFunctionImpl, ISplitter{

			@Override
			public Object eval(BillViewer ui, String f, Object[] paras) throws Throwable {
				ArrayList<Object> list = new ArrayList<Object>();
				
				int start = VarUtil.toInt(paras[1]);
				int end = VarUtil.toInt(paras[2]);
				int total = end - start + 1;
				int max = VarUtil.toInt(paras[0]);
				// Counts the full chunks; e.g. start 1, end 10, max 4 gives total 10 and num 2, so
				// [1,4] and [5,8], and the remainder of 2 adds [9,10].
				int num = total / max ;
				for(int i=0;i<num;i++){
					int[] splits = {start+i*max,start-1+(i+1)*max};
					list.add(splits);
				}
				if(total % max != 0){
					int[] splits = {start+num*max,end};
					list.add(splits);
				}
				System.out.println("一共" + list.size() + "个任务");
				
				return list;
			}

			
			public List<Serializable> split(JobExecContext ctx) {
				return null;
			}
			public void setup(JobExecContext ctx) throws Throwable {

				
			}
			public void cleanup(JobExecContext ctx) throws Throwable {

				
			}
			
		}
		
		mapFuncImpl.put("TestDivide".toLowerCase(), new TestDivideImpl());
		
		// Totals the results of the completed tasks of the job keyed by clientID_viewID, the same
		// default ID CloudJob uses, and writes the total and an elapsed time to the viewer.
		class TestMergerImpl implements IUIFunctionImpl {
			@Override
			public Object eval(BillViewer ui, String f, Object[] paras) throws Throwable {
				System.out.println("合并任务");
				String jobID = ui.getClientID() + "_" + ui.getViewID();
				Job job = JobManager.getInstance().getJob(jobID);
				Map<String, Task> tasks = job.getTasks();
				Iterator<String> keys = tasks.keySet().iterator();
				int total = 0;
				long createTime = 0 ;
				while(keys.hasNext()){
					String taskID = keys.next();
					Task task = tasks.get(taskID);
					// Creation times of all tasks, completed or not, are summed so that their mean
					// serves as the start point for the elapsed time.
					createTime += task.getCreatedTime();
					if( task.isCompleted() ){
						total += VarUtil.toInt(task.getResult());					
					}								
				}
				long avgTime = createTime/tasks.size();
	
				ui.setValue("yunjieguo", total);
				ui.setValue("zhixingshijian_1", (System.currentTimeMillis()-avgTime) + "毫秒");
				return total;
			}		
		}		
		mapFuncImpl.put("TestMerger".toLowerCase(), new TestMergerImpl());
		
		// Creates a job from the split expression, map class and merge expression in paras[0] to
		// paras[2], then executes it on the viewer.
		class CloudJobImpl implements IUIFunctionImpl{
			@Override
			public Object eval(BillViewer ui, String f, Object[] paras) throws Throwable {
				String expSplit = VarUtil.toString(paras[0]);
				String mapClass = VarUtil.toString(paras[1]);
				String expMerge = VarUtil.toString(paras[2]);
				
				
				// paras[3] names the job; when it is missing or blank the ID becomes
				// clientID_viewID, which is the ID TestMerger looks up.
				String jobID = paras.length>3 && !StringUtil.isBlankOrNull(VarUtil.toString(paras[3]))?VarUtil.toString(paras[3]):ui.getClientID() + "_" + ui.getViewID();
				// Positions 4 to 7 are optional and default to asynchronous, the default message
				// subject, no progress bar key and an outTime of 0.
				boolean syn = paras.length>4?VarUtil.toBool(paras[4]):false;
				String msgto = paras.length>5?VarUtil.toString(paras[5]):JobExecContext.getDefaultSubject();
				String progressBarKey = paras.length>6?VarUtil.toString(paras[6]):null;
				long outTime = paras.length>7?VarUtil.toLong(paras[7]):0;
				
				Job job = JobManager.getInstance().createJob( expSplit,  mapClass, expMerge, jobID,
						syn, msgto, progressBarKey,  outTime);	// 用户可以设置其它参数比如：超时时间

				// Fixes the dispatch class and the class and method names under which the job's
				// tasks are sent.
				job.setJobDispatchName("yigo.soa.dis.DistributeSOADispatch");
				job.setJobClassName("cloud");
				job.setJobMethodName("CloudTask");
				
				return job.execute(ui);
				
			}
			
				
			
		}
		
		mapFuncImpl.put("CloudJob".toLowerCase(), new CloudJobImpl());
		
		// For each element of paras[0], one thread builds a JSON task record, sends it with the
		// deal expression as a remote CloudExp request and waits at a barrier for the rest; the
		// list of records is returned.
		mapFuncImpl.put("CloudExp".toLowerCase(), new IUIFunctionImpl(){
			@Override
			@Deprecated
			public Object eval(BillViewer ui, String f, Object[] paras) throws Throwable {			
				ArrayList<?> listDivide = (ArrayList<?>)paras[0];
				final ArrayList<JSONObject> taskList = new ArrayList<JSONObject>();
				final String expDeal = VarUtil.toString(paras[1]);
				final String expMerge = VarUtil.toString(paras[2]);
				final String jobID = paras.length>3?VarUtil.toString(paras[3]):UUID.randomUUID().toString();
				final Env env = ui.getEnv();
				final int allThread = listDivide.size();
				// The pool and the barrier are both sized to the element count, so all callables
				// run at once and can meet at the barrier; with an empty list the CyclicBarrier
				// constructor throws IllegalArgumentException.
				final CyclicBarrier cb = new CyclicBarrier(allThread);
				ExecutorService executor = Executors.newFixedThreadPool(allThread);
				ArrayList<Callable<Boolean>> listCall = new ArrayList<Callable<Boolean>>();
				for(final Object element : listDivide){   
				    Callable<Boolean> call = new Callable<Boolean>() {   		        
						@Override
						public Boolean call() {					
	        				try {
	        					JSONObject jsonO = new JSONObject();
		        				jsonO.put("jobID", jobID);
		        				jsonO.put("taskID", UUID.randomUUID().toString());
		        				jsonO.put("element", element);
		        				jsonO.put("expDeal", expDeal);
		        				jsonO.put("expMerge", expMerge);
		        				// Threads add to the list concurrently, so it is locked, and the
		        				// records end up in the order the threads reach this point, not in
		        				// input order.
		        				synchronized (taskList) {
		        					taskList.add(jsonO);
		        				}
		        				
		        				Request r = JobManager.getInstance().createRequest(
		        						"cloud"
		        						, "CloudExp"
		        						, "yigo.soa.dis.DistributeSOADispatch"
		        						,env
		        						, false);
		        				r.addPara(0, expDeal);
		        				r.addPara(1, jsonO.toString());
		        				r.addReturnObject();
		                        r.request();
		                        
		                        
		                        // The waiting count is read before await, so t+1 counts this
		                        // thread; it is only used for the log line.
		                        int t = cb.getNumberWaiting();
		        				System.out.print(Thread.currentThread().getName() + "现在共有" + (t+1) + "个任务分发完成");
		        				if( (t+1) == allThread){
		        					System.out.println("，全部到齐，继续运算");
		        					
		        				}else{
		        					System.out.println("，正在等待");
		        				}
		        				cb.await();
		        				return true;
	        				} catch (Throwable e) {
	        					// A failed element breaks the barrier, so the others stop waiting for it.
	        					try {
	        						cb.await(0, TimeUnit.NANOSECONDS);
	        					} catch (Throwable broken) {
	        					}
	        					throw BKException.dealEx(e);
	        				}	
						}			    	
				    };
				    listCall.add(call);
			    }
				// invokeAll blocks until every callable has finished, so taskList is complete when
				// returned; the first element that failed fails the function, and the pool ends.
				try {
					for (Future<Boolean> done : executor.invokeAll(listCall)) {
						try {
							done.get();
						} catch (ExecutionException e) {
							// Rethrows the callable's own exception instead of the
							// ExecutionException wrapper.
							throw e.getCause();
						}
					}
				} finally {
					executor.shutdown();
				}
				
				return taskList;						

			}	
			
		});
		
		// Splits the row set at position paras[0] into chunks of paras[1] rows, putting each chunk
		// into a copy of the current document.
		mapFuncImpl.put("RowDivide".toLowerCase(), new IUIFunctionImpl(){
			@Override
			public Object eval(BillViewer ui, String f, Object[] paras) throws Throwable {
				int dbLocation = VarUtil.toInt(paras[0]);
				int rows = VarUtil.toInt(paras[1]);
				BillDocument doc = ui.getBillDoc();
				BKRowSet rst = doc.getRst(dbLocation);
				int all = rst.bkSize();
				// E.g. 10 rows with 4 per chunk gives pack 2 and yus 2, so cloneRst is called with
				// the bounds 0–4, 4–8 and 8–10.
				int pack = all/rows;
				int yus = all%rows;
				ArrayList<BKRowSet> list = new ArrayList<BKRowSet>();
				for(int i=0;i<pack;i++){
					list.add(BKRowSetUtil.cloneRst(rst, i*rows, (i+1)*rows));
				}
				if(yus>0){
					int start = pack*rows;
					list.add(BKRowSetUtil.cloneRst(rst, start, start+yus));
				}
				
				Env env = doc.getEnv();
				BillMetaLinkedTable table = doc.getMetaTable();
				// Serialized once and reloaded for each chunk, so every copy starts from the same
				// document state before its row set is swapped in.
				String xml = doc.saveToStr();
				
				ArrayList<BillDocument> listDoc = new ArrayList<BillDocument>();
				for(BKRowSet divRst : list){					
					BillDocument divDoc = new BillDocument(env, table);
					divDoc.loadFromStr(BillUIHelp.getBillMetaData(), xml);
					divDoc.setRst(dbLocation, divRst);
					listDoc.add(divDoc);
				}
				return listDoc;
			}			
		});
		
		// Rebuilds the row set at paras[0] by merging, in list order, the row set at the same
		// position from each document in the context attribute "__docList".
		mapFuncImpl.put("RowReduce".toLowerCase(), new IUIFunctionImpl(){
			@Override
			public Object eval(BillViewer ui, String f, Object[] paras) throws Throwable {
				IContext ctx = ContextUtil.getContext();				
				ArrayList<BillDocument> docList = (ArrayList<BillDocument>)ctx.getAttribute("__docList");
				int dbLocation = VarUtil.toInt(paras[0]);
				BillDocument doc = ui.getBillDoc(); 				
				BKRowSet rst = doc.getRst(dbLocation);
				// Installs a row set made by createRst from the old one and reads it back, so the
				// merges below write into the installed set.
				doc.setRst(dbLocation, BKRowSetUtil.createRst(rst));
				rst = doc.getRst(dbLocation);
				for(BillDocument divDoc : docList){
					BKRowSet divRst = divDoc.getRst(dbLocation);
					BKRowSetUtil.mergeRst(divRst, rst, doc, dbLocation); 					
				}
				return true;
			}		
		});
		

		// Reads the task JSON that CloudExp built from the UI variable "__jsoncloud" and stores a
		// text naming the element and the task ID through the cloud provider under DIS_RESULTS,
		// keyed by taskID.
		mapFuncImpl.put("TestCalExp".toLowerCase(), new IUIFunctionImpl(){
			@Override
			public Object eval(BillViewer ui, String f, Object[] paras) throws Throwable {
		        String jsonStr = ui.getUIVariable().get("__jsoncloud");
				JSONObject jsonO = JSONObject.fromObject(jsonStr);
				String taskID = jsonO.getString("taskID");
				Object ele = jsonO.get("element");
				System.out.println("************cloudexp.element:" + ele);
				String s = "Hello 分布式计算:"+ele+",此信息为taskID:"+taskID+"处理结果";
				
				ICloudProvider cp = CloudLadder.getProvider();  
				cp.setData("DIS_RESULTS", taskID, "DATA", "RESULT", s); 
				System.out.println("############TestCalExp.setData:"+s); 
				
				return true;
			}

			
		});
		
	}	
}
