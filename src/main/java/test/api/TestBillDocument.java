/*
 * Loads one bill of a meta table, finds a row by code, then loads, edits and saves a second
 * document whose key comes from that row, and finally prints the first document as XML. The
 * context from login is reused, cast to MBillContext, for every load and save.
 */
package test.api;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billmeta.BillMetaData;
import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.billmeta.BillMetaTable;
import com.bokesoft.myerp.billui.BillUIHelp;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.core.App;
import com.bokesoft.myerp.core.BillMidLib;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.BillMidLib.MBillDoc;

import org.junit.Test;

import test.TestContext;

public class TestBillDocument {

	@Test
	public void testBillDocument() throws Throwable {
		// 使用BillDocument对象

		// 首先创建系统Context: sContext
		IContext bContext = TestContext.login();
		// This Env goes to the mid sub-operation call and into the constructor of the second
		// document, while the first document is built with a null context.
		Env sContext = bContext.getEnv();
		App.init(null);

		// 接着创建客户化Context：bDocument
		BillMetaData MetaData = BillUIHelp.getBillMetaData();
		BillMetaLinkedTable MetaTable = ((BillMetaTable) MetaData.MetaTables
				.Item("TaxRegulation")).getLinkedTable();
		BillDocument bDocument = new BillDocument(null,  MetaTable);

		// 记得加载数据
		bDocument.setTableFilter(0, "BILLID=1");
		// Loading happens twice: first as a mid sub-operation that gets the Env, then directly
		// through MBillDoc with the context.
		BillMidLib.MBillContext_MidSubOperation(bDocument, "loadObject", sContext);
		MBillDoc.loadObject((MBillContext) bContext, bDocument);

		// 修改单据表里的数据，完成与其他单据间的联动
		BKRowSet rst = bDocument.getRst(0);

		// The row set is narrowed to rows whose CODE is 111, so bkFirst is false and the whole
		// linked-document block is skipped when no such row exists.
		rst.setFilter("CODE='111'");
		if (rst.bkFirst()) {
			// Column index 2 of the matched row gives the key for the second table; a value of 5
			// makes the filter ID='5' on table index 1 of doc2.
			int refid = rst.bkGetInt(2);
			BillMetaLinkedTable metaTable2 = ((BillMetaTable) MetaData.MetaTables
					.Item("Tax2")).getLinkedTable();
			BillDocument doc2 = new BillDocument(sContext,  metaTable2);
			doc2.setTableFilter(1,  "ID='" + refid + "'");
			MBillDoc.loadObject((MBillContext) bContext, doc2);
			BKRowSet rst2 = doc2.getRst(1);

			// The NAME change is made only when a row was found, but the batch update and save
			// below run either way.
			if (rst2.bkFirst()) {
				System.out.println(rst2.bkGetString("NAME"));
				// 可以修改该单据的数据
				rst2.bkUpdateString("NAME", "222");

			}
			// 必须提交
			rst2.bkUpdateBatch();
			// 保存数据库
			MBillDoc.saveObject((MBillContext) bContext, doc2);
		}

		// 预览、打印单据数据
		String sXML = bDocument.saveToStr();
		System.out.println(sXML);

	}

}
