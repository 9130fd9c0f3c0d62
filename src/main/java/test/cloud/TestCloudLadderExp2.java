/*
 * Round-trips one row through expression calls: SetOneRow stores a map of column values under
 * table "tabletest" and row key "1002", GetOneRow reads it back for printing, and DelOneRow is
 * then evaluated.
 */
package test.cloud;

import com.bokesoft.myerp.soa.CloudLadder;
import com.bokesoft.myerp.soa.ICloudProvider;

import java.util.HashMap;
import java.util.Map;

public class TestCloudLadderExp2 {

	public static void main(String[] args) throws Throwable {
		TestCloudLadderExp2 t = new TestCloudLadderExp2();
		
		t.testRun1();
		
		System.exit(0);
	}
	
	protected static ICloudProvider getProvider() throws Throwable {
		return CloudLadder.getProvider();
	}
	
	public void testRun1() throws Throwable {
		ICloudProvider cp = getProvider();
		Map<String,Object> paras = new HashMap<String,Object>();
		paras.put("tableName", "tabletest");
		paras.put("rowkey", "1002");
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("id", "1002");
		map.put("name", "huahua");
		map.put("national", "中華人民共和國");
		paras.put("map", map);
		// Para(name) resolves against the keys of paras, so the whole nested map is passed as the
		// row's column values.
		cp.evaluateExp("SetOneRow(Para(tableName),Para(rowkey),Para(map))",paras);
		Object result = cp.evaluateExp("GetOneRow(Para(tableName),Para(rowkey))",paras);
		System.out.println(result);
		cp.evaluateExp("DelOneRow(Para(tabl),Para(rowkey))",paras);
	}
	
	
}
