/*
 * Builds two empty bill documents on the same meta table, collects them in a BillDocumentArray and
 * prints the array's XML. App.init(null) runs before the meta data is read.
 */
package test.api;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billmeta.BillDocumentArray;
import com.bokesoft.myerp.billmeta.BillMetaData;
import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.billmeta.BillMetaTable;
import com.bokesoft.myerp.billui.BillUIHelp;
import com.bokesoft.myerp.core.App;

import org.junit.Test;

public class TestBillDocumentArray {

	@Test
	public void test() {
		// The returned array is discarded, so the JUnit entry passes as long as building and
		// saving to text do not throw.
		testBillDocumentArray();
	}

	public BillDocumentArray testBillDocumentArray() {
		App.init(null);
		BillMetaData MetaData = BillUIHelp.getBillMetaData();
		BillMetaLinkedTable MetaTable = ((BillMetaTable) MetaData.MetaTables
				.Item("GP_OPERATOR")).getLinkedTable();
		BillDocument bDocument1 = new BillDocument(null,  MetaTable);
		BillDocument bDocument2 = new BillDocument(null,  MetaTable);

		BillDocumentArray bDocumentArray = new BillDocumentArray(null);
		bDocumentArray.Add(bDocument1);
		bDocumentArray.Add(bDocument2);

		String sXML = bDocumentArray.saveToStr();
		System.out.println(sXML);

		return bDocumentArray;
	}

}
