/*
 * Exercises a cloud provider obtained from CloudLadder by writing and reading back cache entries,
 * table data, small and large stored files, a queued task message and a saved Env, printing each
 * result to the console. testRun covers the cache, data, file, message and Env round trips, and
 * testRun2 uploads one file both as a single large file and as a batch of two. testRun3 runs both
 * methods together on 300 threads as a load test. The static counters are shared by all those
 * threads, and the barrier action in testRun3 ends the JVM once every thread has finished.
 */
package test.cloud;

import com.bokesoft.myerp.common.ByteUtil;
import com.bokesoft.myerp.common.StringUtil;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.exception.BKException;
import com.bokesoft.myerp.soa.AbstractCloudProvider;
import com.bokesoft.myerp.soa.CloudLadder;
import com.bokesoft.myerp.soa.ICloudProvider;
import com.bokesoft.myerp.soa.ICloudRequest;
import com.bokesoft.myerp.soa.ed.Task;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class TestCloudLadder {

	public static void main(String[] args) throws Throwable {
		TestCloudLadder t = new TestCloudLadder();
		
		t.testRun3();
	}
	
	
	/**
	 * Counts failures from testRun and testRun2 across all worker threads; atomic increments keep
	 * the total exact under concurrency.
	 */
	public static volatile AtomicInteger errCount = new AtomicInteger(0); 
	/**
	 * Counts threads that reached the barrier, whether their calls succeeded or failed.
	 */
	static public volatile AtomicInteger connCount = new AtomicInteger(0); 
	
	/**
	 * Gates the file storage steps in testRun and testRun2; when false, those methods skip every
	 * file upload.
	 */
	private static boolean TEST_HADOOP = true; 
	
	protected static ICloudProvider getProvider()  {
		return CloudLadder.getProvider();
	}
	
	
	public void testRun3() throws Throwable {
		final int allThread = 300;
		// The barrier trips only after all 300 threads call await; it then prints both counters
		// and calls System.exit(0), so the process ends there and invokeAll never returns
		// normally.
		final CyclicBarrier cb = new CyclicBarrier(allThread, new Runnable() {
			
			@Override
			public void run() {
				System.err.print("errCount:" + errCount);
				System.err.print("connCount:" + connCount);
				System.err.print("所有任务完成:" + allThread);
				System.exit(0);
			}
		});

		ArrayList<Callable<Boolean>> listCall = new ArrayList<Callable<Boolean>>();
		for(int i=0;i<allThread;i++){
			listCall.add(new Callable<Boolean>() {
				public Boolean call() {
					try{
						// A failure here is counted and printed, but the thread still goes on to
						// testRun2.
						testRun();
					}catch(Throwable ex){
						errCount.getAndIncrement();
						ex.printStackTrace();
					}

					try{
						testRun2();
					}catch(Throwable ex){
						errCount.getAndIncrement();
						// A failure in testRun2 is counted and rethrown, but the finally block
						// still runs, so this thread still arrives at the barrier; a thread that
						// skipped await would leave the barrier waiting for its last party.
						throw BKException.dealEx(ex);
					}finally{

						try{
							connCount.getAndIncrement();
							cb.await();
						}catch(Throwable ex){
							ex.printStackTrace();
						}
					}
					
					return true;
				}
			});
		}
		// The pool has one thread per task so that all 300 can block on the barrier at the same
		// time; with fewer threads, queued tasks could never start while the running ones wait,
		// and the barrier would not trip.
		ExecutorService executor = Executors.newFixedThreadPool(allThread);
		try {
			executor.invokeAll(listCall);
		}catch(Throwable ex){
			executor.shutdown();
			throw ex;
		}
	}
	
	
	@Test
	public void testRun2() throws Throwable {
		ICloudProvider cp = getProvider();
		
		if(TEST_HADOOP){
			// Large file uploads go through the ICloudRequest exposed by AbstractCloudProvider, so
			// any other provider type skips this test without output.
			if(cp instanceof AbstractCloudProvider){
				System.out.println("begin..........");
				
				Env env = MAP_C_ENV.createEnv(MAP_C_ENV.getDefaultDSN());

				// A random id gives each run and each thread its own storage paths.
				String id = UUID.randomUUID().toString();
				File f1 = new File("E:/test.dmp");
				
				//SAVE
				ICloudRequest req = ((AbstractCloudProvider)cp).getCloudRequest();
				req.saveLargeFile(env,"DSN/TEST/LargeFile/TestLargeFile_S0_" + id, new FileInputStream(f1), f1.length());
				System.out.println("save largeSigle:" + id);
				
				//SAVE
				req = ((AbstractCloudProvider)cp).getCloudRequest();
				// In the batch form the three arrays are matched by index: two names, two streams
				// and two lengths store two copies of the same file.
				req.saveLargeFile(
						env, 
						new String[]{"DSN/TEST/LargeFile/TestLargeFile_B1_" + id, "DSN/TEST/LargeFile/TestLargeFile_B2_" + id}, 
						new InputStream[]{new FileInputStream(f1), new FileInputStream(f1)},
						new long[]{f1.length(), f1.length()});
				System.out.println("save largeBatch:" + id);

				System.out.println("end..........\n\n\n");
			}
		}
	}

	@Test
	public void testRun() throws Throwable {
		System.out.println("begin..........");
		String rowID = "AAASIMPLE";
		String action = "test";
		String subject = "test";
		String DSN = MAP_C_ENV.getDefaultDSN();
		int dbType = MAP_C_ENV.getDBTypeByDSN(DSN);
		Env env = MAP_C_ENV.createEnv(DSN, dbType);
		ICloudProvider cp = getProvider();
		
		String s = "simple测试ED框架标识:" + rowID + "," + subject + "," + action;

		System.out.println("SetCache...");
		cp.setCache("CACHE" + rowID,Math.random());
		System.out.println("GetCache:" + cp.getCache("CACHE" + rowID));
		System.out.println();

		System.out.println("SetData...");
		cp.setData("TEST", rowID, "YIGO","LOG",s.getBytes("UTF-8"));
		byte[] bs = (byte[])cp.getData("TEST", rowID, "YIGO","LOG");
		// A missing row comes back as null, which is printed instead of being decoded.
		if(bs == null){
			System.out.println("GetData:null");
		}else{
			System.out.println("GetData:" + new String(bs, "UTF-8"));
		}
		System.out.println();
		
		if(TEST_HADOOP){
			// File save and load errors are only printed, so the message and Env checks still run.
			try{
				System.out.println();
				System.out.println("SaveFile...");
				String id = UUID.randomUUID().toString();
				String path = "DSN/TEST/LittleFile/TestLittleFile_" + id+ "+.txt";
				cp.saveFile(env,path,s.getBytes());
				System.out.println("LoadFile:" + new String(cp.loadFile(env, path)));
			}catch(Throwable ex){
				ex.printStackTrace();
			}
		}

		Map<String,Object> datas = new HashMap<String,Object>();
		datas.put("file", "DSN\\TEST\\TestClient");
		datas.put("content", "请保存一个大小为200M以上的文件到云存储设备上，文件名为{你们的名字+.file}，同时告诉我要多久才保存完。");
		
		//send message
		String msgID = Math.random() + "-TEST";
		Task task = new Task();
		task.setMsgID(msgID);
		task.setSubject(subject);
		task.setAction(action);
		task.setMsgonly(true);
		task.setParameter(datas);
		task.setMsgType("task");
		System.out.println();
		System.out.println("SetMessage...");
		cp.setMessage(env,s,task);
		try{
			// Pauses three seconds between sending the task and reading its entry back; an
			// interrupt is only printed.
			Thread.sleep(1000 * 3);
		}catch(Throwable ex){
			ex.printStackTrace();
		}
		
		System.out.println("GetMessageEntry...");
		// The entry is looked up by the same msgID given to the task, and its bytes are turned
		// back into an object by ByteUtil.toObject.
		Object o2 = cp.getData("S_MESSAGES", msgID, "MESSAGE","ENV");
		System.out.println(ByteUtil.toObject((byte[])o2));
		System.out.println();
		
		//SetEnv
		String DSNSessionID = env.getDSNSessionID();
		// When the Env has no session id, rowID becomes the S_LOGIN key, so the set and get below
		// always use the same key.
		if(StringUtil.isEmpty(DSNSessionID)){
			DSNSessionID = rowID;
		}
		
		System.out.println("SetEnv:" + DSNSessionID);
		cp.setEnv("S_LOGIN", DSNSessionID, env);
		
		System.out.println("GetEnv...");
		// Replaces env with the copy read back from S_LOGIN, so the printout shows what the
		// provider stored.
		env = cp.getEnv("S_LOGIN", DSNSessionID);
		System.out.println(env);
		System.out.println("end..........\n\n\n");
	}
	
}
