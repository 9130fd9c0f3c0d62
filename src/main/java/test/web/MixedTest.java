/*
 * JUnit checks of the web value wrapper's string form and a label field's value, plus print-only
 * experiments that build a button script from field metadata and serialise awkward values into a
 * JSONArray.
 */
package test.web;

import com.bokesoft.myerp.billmeta.BillMetaField;
import com.bokesoft.myerp.web.Mixed;
import com.bokesoft.myerp.web.unitdata.WebField;
import com.bokesoft.myerp.web.unitdata.WebLabel;

import junit.framework.Assert;

import net.sf.json.JSONArray;

import org.junit.Test;

import test.TestContext;

public class MixedTest {
	public static void main(String[] args) {
		System.out.println(12);
	}

	@Test
	public void testMixed() {
		Mixed mixed = new Mixed("123");
		System.out.println(mixed.toString());
		// A string value renders wrapped in single quotes: "123" becomes '123'.
		Assert.assertEquals(mixed.toString(), "'123'");
	}

	@Test
	public void testMixed2() {
		String v = "12";
		System.out.println(111);
		Mixed mixed = new Mixed(v);
		System.out.println(mixed.toString());
	}

	@Test
	public void testFormulaMixed() {
		WebField field = new WebLabel();
		System.out.println(field.getValue());
		// The assertion expects a newly created WebLabel to report "123.0" as its value.
		Assert.assertEquals(field.getValue(), "123.0");
	}

	@Test
	public void testS() throws Throwable {
		BillMetaField field = (BillMetaField) TestContext.login()
				.getMetaTable("WM_Putaway").MetaFields.Item("operateMethod");
		// Builds a JavaScript renderer whose button shows the field's default value and whose
		// click evaluates the grid cell's button trigger expression.
		String s = "function(_value){"
				+ "return '<input type=\"button\" value=\""
				+ field.DefaultValue
				+ "\" onClick=\"function(){MAP_UIExp.eval(\""
				+ field.getMetaUIGridCell().ButtonClickTrg + "\");}\" />'}";
		System.out.println(s);

	}

	@Test
	public void testEquals() {
		JSONArray array = new JSONArray();

		// Values with commas, quotes and colons, a char, a space and null show how JSONArray
		// quotes and escapes each element in toString.
		array.add("123");
		array.add("ewr,ee");
		array.add("3'e:'");
		array.add("4444444");
		array.add("\"");
		array.add('"');
		array.add(',');
		array.add(' ');
		array.add(null);
		System.out.println(array.toString());
	}
}
