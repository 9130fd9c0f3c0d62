/*
 * Builds an empty bill document for the BegOrderView meta table, serializes it inside a five-slot
 * document array, and sends that string to the middle tier's ViewBill operation. The returned XML
 * makes a round trip through a file, is parsed back into a document array against the same
 * metadata, and is serialized again. Metadata has to be initialised and the application started
 * before the linked table and the global environment are read, so those calls come first.
 */
package test.ui;

import com.bokesoft.myerp.applite.MDIMain;
import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billmeta.BillDocumentArray;
import com.bokesoft.myerp.billmeta.BillMetaData;
import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.billmeta.BillMetaTable;
import com.bokesoft.myerp.billui.BillUIHelp;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.core.App;
import com.bokesoft.myerp.core.BillMidLib;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import junit.framework.TestCase;

import test.TestBillMeta;

public class TestDeliverMidOperation extends TestCase {

	public void testDeliverMidOperation() {
		try {
			// A failure here is only printed, so the metadata lookup below still runs.
			TestBillMeta.initBillMetaData();
		} catch (Throwable e1) {
			e1.printStackTrace();
		}
		BillMetaData MetaData = BillUIHelp.getBillMetaData();

		String resultContent = "";

		MDIMain main = new MDIMain();
		// Starting the application sets up the global environment that is read below.
		main.runAsApplication();
		BillMetaLinkedTable MetaTable = ((BillMetaTable) MetaData.MetaTables.Item("BegOrderView")).getLinkedTable();
		if (MetaTable == null) {
			System.out.println("failed");
		}
		Env env = App.getGlobalEnv();

		BillDocument doc = new BillDocument(env, MetaTable);
		BillDocumentArray docArray = new BillDocumentArray(null);
		// init(5) creates five slots and only slot 0 gets a document, so the other four serialize
		// as empty entries, as the reference string shows.
		docArray.init(5);
		docArray.setDocument(0, doc);

		int subOptIdx = 2;
		String content = docArray.saveToStr();
		String content1 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><PropertyBag><BillDocumentArray><Count>5</Count><BillDocument Filter0=\"\" Filter1=\"\" Filter2=\"h.CorpID=10000 and BillDate='2007-03-26'\"><m_sObjectKey>BegOrderView</m_sObjectKey><LockNum>0</LockNum><UnUpdateDBHasSerialed>False</UnUpdateDBHasSerialed><rstData1Filter>0</rstData1Filter><rstData1>Nothing</rstData1><rstData2Filter>0</rstData2Filter><rstData2>Nothing</rstData2><rstSubData0Filter>0</rstSubData0Filter><rstSubData0>Nothing</rstSubData0><ToUpdateStatus>False</ToUpdateStatus><Log></Log><ResultCode>0</ResultCode><GroupSortFldKeys></GroupSortFldKeys><Sorts></Sorts><m_dHeadValue></m_dHeadValue><TableIndex>0</TableIndex><GridIndex>0</GridIndex><m_bHookBaseBill>False</m_bHookBaseBill><m_sLeftBillKeys></m_sLeftBillKeys><m_sRightBillKeys></m_sRightBillKeys><m_sLeftBillKeysFilters></m_sLeftBillKeysFilters><m_sRightBillKeysFilters></m_sRightBillKeysFilters></BillDocument><BillDocument vartype=\"nothing\"/><BillDocument vartype=\"nothing\"/><BillDocument vartype=\"nothing\"/><BillDocument vartype=\"nothing\"/></BillDocumentArray></PropertyBag>";
		System.out.println(content);
		System.out.println(content1);
		// Prints whether the serialization matches the reference text exactly; the result does not
		// stop the test.
		System.out.println(content1.equals(content));
		// The operation name and sub-operation index 2 are sent with the serialized array, and the
		// reply comes back as a serialized string.
		resultContent = BillMidLib.MBillContext_MidOperation("ViewBill",subOptIdx, content, env);
		System.out.println(content);
		saveToFile(resultContent, "d:/temp/test.xml");
		// Reading the file back drops line breaks, so the string parsed below is the reply with
		// its lines joined.
		resultContent = readFromFile("d:/temp/test.xml");
		System.out.println(resultContent);
		// Parsing against MetaData rebuilds the documents, so they can be serialized again and
		// compared with the reply.
		BillDocumentArray docArray1 = new BillDocumentArray(null, MetaData, resultContent);
		String sTmp = docArray1.saveToStr();
		System.out.println(sTmp);
		saveToFile(sTmp, "d:/temp/test1.xml");
		System.out.println("Finished");
	}

	private static void saveToFile(String content, String fileName) {
		try {
			FileWriter fw = new FileWriter(fileName);
			fw.write(content);
			fw.close();
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
	}

	private static String readFromFile(String fileName) {
		String content = "";
		try {
			BufferedReader reader = new BufferedReader(new FileReader(fileName));
			String sTmp;
			while ((sTmp = reader.readLine()) != null)
				content = content + sTmp;
			reader.close();
			return content;
		} catch (java.io.IOException e) {
			// On a read error, whatever lines were read before it are returned.
			e.printStackTrace();
		}
		return content;
	}

}
