/*
 * Loads bill data through the mid-tier LoadObject operation and prints or returns it. For
 * dictionary tables test2 returns dictionary data as a JSON array. For other tables it returns the
 * bill-ID table of one bill as JSON, and it closes the context in finally. test loads TEST_PUTAWAY
 * bill 10000 and prints the row count of rowset 2.
 */
package test.web;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billmeta.BillDocumentArray;
import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.billmeta.EBillTableType;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.io.CloseUtil;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.BillMidLib.MBillOperation;
import com.bokesoft.myerp.mid.web.WebFacade;
import com.bokesoft.myerp.mid.web.util.Java2Json;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import test.TestContext;

public class WebLoadObjectTest {

	public static void main(String[] args)  throws Throwable{
		test();
	}
	
	public static String test2(String metaKey, String ID)  throws Throwable{
		IContext context = null;
		try{
			context = TestContext.login();
			BillMetaLinkedTable metaTable = context.getMetaTable(metaKey);
			if(metaTable.TableType == EBillTableType.ebttDictionary){
				
				JSONArray ret = WebFacade.pLoadDicData((MBillContext)context, metaKey, "", "", 0, 50);
				return ret.toString();
			}else{
				// The document sits at index 0 of the array and is set on the context before
				// MidOperation is called with index 0.
				BillDocumentArray docArr = new BillDocumentArray(context.getEnv());
				BillDocument doc =  new BillDocument(context.getEnv(), metaTable);
				docArr.setDocument(0, doc);
				// The filter is built from the bill-ID column's database name, so ID 42 becomes
				// <column>=42 and loads that one bill.
				doc.setTableFilter(0, metaTable.getBillIDField().DBColumnName+"="+ID);
				context.setBillDoc(doc);
				MBillOperation.MidOperation((MBillContext)context, "LoadObject(\"\",0,0,1)", 0, docArr);
				Java2Json jj = new Java2Json();
				// Only the rowset at the bill-ID table index is converted, and the document's
				// other tables are left out.
				JSONObject json = jj.rst2Json(context, doc.getRst(metaTable.getBillIDTableIndex()), metaTable, metaTable.getBillIDTableIndex());
				return json.toString();
			}
		}finally{
			CloseUtil.close(context);
		}
	}
	
	public static void test() throws  Throwable {
		String metaKey = "TEST_PUTAWAY";
		MBillContext context = TestContext.login();
		BillDocumentArray docArr = new BillDocumentArray(context.getEnv());
		BillDocument doc =  new BillDocument(context.getEnv(), context.getMetaTable(metaKey));
		docArr.setDocument(0, doc);
		doc.setFilter("ID=10000");
		context.setBillDoc(doc);
		MBillOperation.MidOperation(context, "LoadObject(\"\",0,0,1)", 0, docArr);
		System.out.println(docArr.getDocument(0).getRst(2).bkSize());
		
		context.close();
	}

}
