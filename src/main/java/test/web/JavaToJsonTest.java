/*
 * JUnit tests for the JSON bridge: one converts a bill's metadata table to JSON, one turns a
 * generated document array into JSON and parses that text back into a document array, and one
 * replaces letters in a timestamp string. main runs only the round-trip test.
 */
package test.web;

import com.bokesoft.myerp.billmeta.BillDocumentArray;
import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.web.util.Java2Json;
import com.bokesoft.myerp.mid.web.util.Json2Java;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

import test.TestContext;
import test.api.TestBillDocumentArray;

public class JavaToJsonTest {

	public static void main(String[] args) {
		try {
			new JavaToJsonTest().testDocArr2Json();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@BeforeClass
	public static void init() {
	}

	/**
	 * 测试将配置的XML读到单据元数据对象，再从单据元数据对象转为JSON
	 * 
	 * @throws Throwable
	 */
	@Test
	public void testXmlConfigMeta2Json() throws Throwable {
		BillMetaLinkedTable table = TestContext.login().getMetaTable(
				"DA_Packing");
		String s = Java2Json.metaTable2Json(table).toString();
		System.out.println(s);
	}

	/**
	 * 生成单据数组
	 * 
	 * @throws Throwable
	 */
	@Test
	public void testDocArr2Json() throws Throwable {
		MBillContext context = TestContext.login();
		BillDocumentArray arr = new TestBillDocumentArray().testBillDocumentArray();
		Java2Json j2j = new Java2Json();
		JSONObject json = j2j.docArray2Json(context, arr);
		System.out.println(json);
		Json2Java j2b = new Json2Java();
		// The string form is parsed rather than the JSONObject, so the round trip goes through
		// serialised text; the result replaces arr and nothing about it is asserted.
		arr = j2b.json2DocArray(json.toString(), context);
	}

	@Test
	public void testTiem() throws ParseException {
		String d = "2009-12-12Tdsfd12:12:12z";
		// The class [a-z[A-Z]] is a union, so every ASCII letter becomes a space:
		// "2009-12-12Tdsfd12:12:12z" turns into "2009-12-12" followed by five spaces, "12:12:12"
		// and one trailing space.
		String format = d.replaceAll("[a-z[A-Z]]", " ");
		System.out.println(format);
		// Prints the formatter object itself, not a parsed date.
		System.out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
	}
}
