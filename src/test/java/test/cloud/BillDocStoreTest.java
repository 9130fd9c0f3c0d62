package test.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.core.App;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.BillMidLib.MBillDoc;
import com.bokesoft.myerp.mid.search.BillDocSearchUtil;
import com.bokesoft.myerp.mid.search.Searcher;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

import test.TestContext;

/** T11: the list view haiyunbaojiaView loaded through the plugged TestBillDocStore from a search hit. */
public class BillDocStoreTest {
	@Test
	public void viewRowsFromTheIndex() throws Throwable {
		MBillContext ctx = TestContext.login2();
		BillDocument bill = new BillDocument(ctx.getEnv(), App.getMetaTable("haiyunbaojia"));
		MBillDoc.loadObject(ctx, bill);
		BKRowSet head = bill.getRst(0);
		head.bkInsertRow();
		head.bkUpdateObject("BILLID", 9901);
		head.bkUpdateObject("BILLNO", "HY-9901");
		Map<String, String> hit = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		hit.putAll(Map.of("metaKey", "haiyunbaojia", "billid", "9901", "content", "shanghai", "@__BILLDOC", bill.saveToStr()));
		new Searcher(ctx, BillDocSearchUtil.getSearchIndexPath(ctx)).add(hit);
		new TestVarCacheManager().addVariable(ctx.getEnv(), "SEARCHVAR", "shanghai");

		BillDocument view = new BillDocument(ctx.getEnv(), App.getMetaTable("haiyunbaojiaView"));
		view.paraDictionary.put("Term__searchFilter_0", "billid:9901");
		System.setProperty("intf.IBillDocStore", TestBillDocStore.class.getName());
		try {
			MBillDoc.loadObject(ctx, view);
		} finally {
			System.clearProperty("intf.IBillDocStore");
		}
		assertNull(view.getRst(0));
		BKRowSet rows = view.getRst(2);
		assertEquals(1, rows.bkSize());
		rows.bkFirst();
		assertEquals("HY-9901", rows.bkGetString("BILLNO"));
		ctx.close();
	}
}
