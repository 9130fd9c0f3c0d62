/*
 * Drives the provider's expression evaluator instead of its direct methods. A parameter map
 * supplies the Para(...) values, including an Env and a Task, to one combined expression that sets
 * cache entries and sends a message. A second call reads one entry back, and a final BatchExp
 * deletes login cache entries for two client keys.
 */
package test.cloud;

import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.soa.CloudLadder;
import com.bokesoft.myerp.soa.ICloudProvider;
import com.bokesoft.myerp.soa.ed.Task;

import java.util.HashMap;
import java.util.Map;

public class TestCloudLadderExp {

	public static void main(String[] args) throws Throwable {
		TestCloudLadderExp t = new TestCloudLadderExp();
		
		t.testRun1();
		
		System.exit(0);
	}
	
	protected static ICloudProvider getProvider() throws Throwable {
		return CloudLadder.getProvider();
	}
	
	public void testRun1() throws Throwable {
		ICloudProvider cp = getProvider();

		Map<String,Object> params = new HashMap<String,Object>();
		params.put("0", "sampleuser");
		params.put("1", "lalala-haha");
		params.put("env", MAP_C_ENV.createEnv(MAP_C_ENV.getDefaultDSN()));
		
		//send message
		String msgID = Math.random() + "-TEST";
		Task task = new Task();
		task.setMsgID(msgID);
		task.setSubject("test");
		task.setAction("test");
		task.setMsgonly(true);
		task.setParameter(123456);
		task.setMsgType("task");
		
		params.put("task", task);
		
		// Para(0) and Para(1) read the map keys "0" and "1"; the second SetCache builds its value
		// from GetCache(Para(0)), the entry that the first term stores.
		Object obj = cp.evaluateExp("SetCache(Para(0),Para(1))+SetCache(hello, Para(0)&{:}&GetCache(Para(0)))+SetCache(env, Para(env))+SetMessage(Para(env),{exp.jms},Para(task))",params);
		
		obj = cp.evaluateExp("GetCache(env)",params);
		System.out.println("GetCache(env):" + obj);
		
		String CACHEID = "S_LOGIN";
		
		Map<String,Object> clientParas = new HashMap<String,Object>();
		clientParas.put("0",11111);
		clientParas.put("1",22222);
		if(clientParas.size() > 0){
			// The count passed to BatchExp is clientParas.size(), which is 2 here and matches the
			// two keys "0" and "1".
			String exp = "BatchExp({DelCache({" + CACHEID + ".OPERATORID:}&GetCache({" + CACHEID + ".SESSIONID:}&Para(N))) & DelCache({" + CACHEID + ".SESSIONID:}&Para(N))}, " + clientParas.size() + ")";
	
			obj = cp.evaluateExp(exp,clientParas);
		}
		
		System.out.println("success:" + obj);
	}
}
