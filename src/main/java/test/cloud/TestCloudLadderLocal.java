/*
 * Runs the same provider checks as the CloudLadder tests, but against a provider class loaded by
 * name without going through CloudLadder. testRun sends a task message, then round-trips a cache
 * entry, a small file and a saved Env. testRun2 uploads one file both as a single large file and
 * as a batch of two. main runs both in that order and then exits the JVM.
 */
package test.cloud;

import com.bokesoft.myerp.common.RttiUtil;
import com.bokesoft.myerp.common.StringUtil;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.soa.AbstractCloudProvider;
import com.bokesoft.myerp.soa.ICloudProvider;
import com.bokesoft.myerp.soa.ICloudRequest;
import com.bokesoft.myerp.soa.ed.Task;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class TestCloudLadderLocal {

	/**
	 * Set once by the static initializer; it stays null if loading fails.
	 */
	private static ICloudProvider CP = null; 

	static {
		try{
			// The provider is loaded reflectively by class name; any failure is printed rather
			// than thrown, which leaves CP null.
			CP = (ICloudProvider)RttiUtil.instance("com.bokesoft.myerp.soa.CloudProviderLocal");
		}catch(Throwable ex){
			ex.printStackTrace();
		}
	}
	protected static ICloudProvider getProvider()  {
		return CP;
	}
	
	public static void main(String[] args) throws Throwable {
		TestCloudLadderLocal t = new TestCloudLadderLocal();
		t.testRun();
		t.testRun2();
		
		System.exit(0);
	}
	
	
	@Test
	public void testRun2() throws Throwable {
		ICloudProvider cp = getProvider();
		// A null or non-abstract provider fails this check, so the large-file test then does
		// nothing.
		if(cp instanceof AbstractCloudProvider){
			System.out.println("begin..........");
			
			Env env = MAP_C_ENV.createEnv(MAP_C_ENV.getDefaultDSN());

			// The fixed id means every run writes to the same storage paths.
			String id = "ABA";
			File f1 = new File("E:/test.dmp");
			
			//SAVE
			ICloudRequest req = ((AbstractCloudProvider)cp).getCloudRequest();
			
			req.saveLargeFile(env,"DSN/TEST/TestLargeFile_S_" + id, new FileInputStream(f1), f1.length());
			System.out.println("save largeSigle:" + id);
			
			//SAVE
			req = ((AbstractCloudProvider)cp).getCloudRequest();
			req.saveLargeFile(
					env, 
					new String[]{"DSN/TEST/TestLargeFile_B1_" + id, "DSN/TEST/TestLargeFile_B2_" + id}, 
					new InputStream[]{new FileInputStream(f1), new FileInputStream(f1)},
					new long[]{f1.length(), f1.length()});
			System.out.println("save largeBatch:" + id);

			System.out.println("end..........\n\n\n");
		}
	}

	@Test
	public void testRun() throws Throwable {
		System.out.println("begin..........");
		
		String rowID = "AAASIMPLE";
		String action = "test";
		String subject = "test";
		
		String s = "simple测试ED框架标识:" + rowID + "," + subject + "," + action;

		//init
		String DSN = MAP_C_ENV.getDefaultDSN();
		int dbType = MAP_C_ENV.getDBTypeByDSN(DSN);
		Env env = MAP_C_ENV.createEnv(DSN, dbType);
		ICloudProvider cp = getProvider();
		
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
		// A failed send is only printed, so the cache, file and Env checks still run.
		try{
			cp.setMessage(env,s,task);
		}catch(Throwable t){
			t.printStackTrace();
		}
		
		System.out.println();
		System.out.println("SetCache...");
		cp.setCache("CACHE" + rowID,Math.random());
		System.out.println("GetCache:" + cp.getCache("CACHE" + rowID));
		System.out.println();
		System.out.println();

		// The same fixed path is used on every run.
		String path = "DSN/TEST/test.txt";
		System.out.println("SaveFile:" + path);
		cp.saveFile(env,path,s.getBytes());
		System.out.println("LoadFile:" + new String(cp.loadFile(env, path)));
		System.out.println();
		
		//SetEnv
		String DSNSessionID = env.getDSNSessionID();
		// Falls back to rowID when the Env has no usable session id, so setEnv and getEnv share
		// one key.
		if(StringUtil.isBlankOrNull(DSNSessionID)){
			DSNSessionID = rowID;
		}
		
		System.out.println("SetEnv:" + DSNSessionID);
		cp.setEnv("S_LOGIN", DSNSessionID, env);
		
		env = cp.getEnv("S_LOGIN", DSNSessionID);
		
		System.out.println("GetEnv:" + env);

		System.out.println("end..........\n\n\n");
	}
	
}
