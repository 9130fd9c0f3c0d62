/*
 * Builds a document for one bill of a metadata table, restricted to that bill's ID, registers it
 * in a logged-in context, and prints the portal form layout rendered from it before closing the
 * context.
 */
package test.web;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billmeta.BillDocumentArray;
import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.web.util.PortalFormLayout;

import test.TestContext;

public class PortalFormLayoutTest {
	public static void main(String[] args) throws Throwable {
		MBillContext context = TestContext.login();
		String key = "TEST";
		String billID = "495400";
		BillDocumentArray docArr = new BillDocumentArray(context.getEnv());

		BillMetaLinkedTable table = context.getMetaTable(key);
		BillDocument doc = new BillDocument(context.getEnv(), table);
		docArr.setDocument(0, doc);
		// The filter on table 0 is a condition string of the form <ID column>=495400, set before
		// the context and layout receive the document.
		doc.setTableFilter(0, table.getBillIDField().DBColumnName + "="
				+ billID);
		context.setBillDoc(doc);
		PortalFormLayout layout = new PortalFormLayout(doc);

		System.out.print(layout.doRender(context));

		context.close();

	}
}
