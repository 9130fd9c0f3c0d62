/*
 * Scratch code. testHihi prints HashMap contents before and after changing a clone, and shows that
 * incrementing an Integer parameter leaves the caller's value at 4. main writes 7000 generated SQL
 * insert statements, ids 3000 to 9999, to a file.
 */
package test;

import com.bokesoft.myerp.common.io.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import junit.framework.TestCase;

public class TestHihi extends TestCase {
	public void testHihi() {
		HashMap<Integer,Integer> a = new HashMap<Integer,Integer>();
		a.put(1, 1);
		a.put(2, 2);
		a.put(3, 3);
		a.put(4, 4);
		a.put(5, 5);
		
		HashMap<Integer,Integer> b =(HashMap<Integer, Integer>) a.clone();
		
		for (Integer i = 1; i <= a.size(); i++) {
			System.out.println(a.get(i));
		}
		for (Integer i = 1; i <= b.size(); i++) {
			System.out.println(b.get(i));
		}
		
		b.remove(2);
		
		for (Integer i = 1; i <= a.size(); i++) {
			System.out.println(a.get(i));
		}
		// These loops run from key 1 to size. After removing key 2, b has size 4 and prints 1,
		// null, 3, 4, skipping key 5, while a still prints all five.
		for (Integer i = 1; i <= b.size(); i++) {
			System.out.println(b.get(i));
		}
		
		Integer i = 4;
		
		Add1(i);
		
		System.out.println(i);
		
	}
	
	private static void Add1(Integer i) {
		i++;
	}
	
	public static void main(String[] args) throws IOException {
		StringBuilder sb = new StringBuilder();
		
		for(int i = 3000; i < 10000; i++) {
			sb.append("insert into gp_operator (id, code, name, nodetype, status, createtime, updatetime) values (")
				.append(i).append(", ")
				.append("'Z").append(i).append("', ")
				.append("'Z").append(i).append("', 0, 0, now(), now());").append("\n");
		}
		
		FileUtil.String2File(sb.toString(), new File("/home/tester/tmp/voucher.txt"));
	}
}
