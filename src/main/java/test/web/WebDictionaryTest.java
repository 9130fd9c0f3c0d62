/*
 * Manual checks against a logged-in context. testDict reads fields and tree bounds of item 10100
 * in the SC_ServiceHall dictionary, and testLoadItemData prints SC_Organization rows as JSON. Two
 * tests need no server: testA prints three strings and testToolBar splits a toolbar definition
 * into button keys.
 */
package test.web;

import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.itemservice.BKDictionarys;
import com.bokesoft.myerp.itemservice.IDictionary;
import com.bokesoft.myerp.mid.BKMItemDBProcess.CForItemService;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONObject;

import org.junit.Test;

import test.TestContext;

public class WebDictionaryTest {
	
	public static void main(String[] args) throws  Throwable{
		new WebDictionaryTest().testDict();
	}

	@Test
	public void testDict() throws  Throwable {
		MBillContext context = TestContext.login();
		BillMetaLinkedTable table = context.getMetaTable("SC_ServiceHall");
		IDictionary dict = BKDictionarys.INSTANCE.getDictionaryInstance(context.getEnv(), table.Key);
		dict.getCaption();
		System.out.println(">>>"+dict.getFieldValue(10100,"NAME"));
		System.out.println(">>>"+dict.getFieldValue(10100,"CODE"));
		System.out.println(">>>"+dict.getTLeft(10100));
		System.out.println(">>>"+dict.getTRight(10100));
		context.close();
	}

	@Test
	public void testLoadItemData() throws Throwable {
		MBillContext context = TestContext.login();
		BillMetaLinkedTable table = context.getMetaTable("SC_Organization");
		
		// The SQL selects every column of the table named by property item 1, so that table must
		// hold ID, CODE, NAME and NODETYPE.
		BKRowSet rst = CForItemService.LoadItemData(context, table.Key, "select * from " + table.PropItems.Item(1).TableName, 1, 4);
		// Rewinds before the loop so that the first bkNext lands on the first row.
		rst.bkBeforeFirst();

		while (rst.bkNext()) {
			String id = rst.bkGetString("ID");
			String code = rst.bkGetString("CODE");
			String name = rst.bkGetString("NAME");
			int nodeType = rst.bkGetInt("NODETYPE");
			JSONObject obj = new JSONObject();
			obj.put("id", id);
			obj.put("code", code);
			obj.put("name", name);
			obj.put("nodetype", nodeType);
			System.out.println("result:" + obj.toString());
		}
		
		context.close();

	}
	
	@Test
	public void testA(){
		String s = null;
		List<String> ss = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			s = new String("" + i);
			ss.add(s);
		}
		for (String sss : ss) {
			System.out.println(sss);
		}

	}
	
	@Test
	public void testToolBar(){
		String s = "New;BillClone;Edit;Save;|;NewPrint;NewPrintDefault;NewPrintSelect;||;|;NewPrePrint;NewPrePrintDefault;NewPrePrintSelect;||;InsertRow;DeleteRow;RowUp;RowDown;AutoFit;ShowMapView;UnLoadMapView;ImportBill;ExportFromBill;|;Quote;WM_SupplierShip_WM_InboundNotice_Quote;||;UIClose";
		List<String> buttons = new ArrayList<String>();
		// ";||" closes a group, "|;" separates the plain buttons from the group's last entry
		String[] split =  s.split(";\\|\\|");
		for(String s1 : split){
			// Take the third group,
			// ";InsertRow;...;ExportFromBill;|;Quote;WM_SupplierShip_WM_InboundNotice_Quote". Its
			// plain part yields InsertRow through ExportFromBill once the leading empty entry is
			// skipped. Its tail is added whole as one button string that still contains its
			// semicolon.
			String[] split1 = s1.split("\\|;");
			String[] split2 = split1[0].split(";");
			for(String s3 : split2){
				if(!s3.equals("")){
					buttons.add(s3);
				}
			}
			if(split1.length == 2){
				buttons.add(split1[1]);
			}
		}
		for(String b:buttons){
			System.out.println(b);
		}
	}
	

}
