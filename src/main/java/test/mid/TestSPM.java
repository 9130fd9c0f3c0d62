/*
 * main sets a static string on SharedBundle, then prints SPM's TEST_STRING and the server config
 * path. testSPM loads bill metadata from the test context and logs how many entries each of its
 * four table collections holds. Any failure in testSPM is passed through BKException.dealEx and
 * rethrown.
 */
package test.mid;

import com.bokesoft.myerp.billmeta.BillMetaData;
import com.bokesoft.myerp.billmeta.BillMetaTableCollection;
import com.bokesoft.myerp.common.DebugUtil;
import com.bokesoft.myerp.common.SharedBundle;
import com.bokesoft.myerp.exception.BKException;
import com.bokesoft.myerp.mid.cache.SPM;

import junit.framework.TestCase;

import org.junit.Test;

import test.TestContext;

public class TestSPM extends TestCase {

	public static void main(String[] args) {
		SharedBundle.TEST_STRING = "123";
		// Printing SPM.TEST_STRING right after setting SharedBundle.TEST_STRING shows whether the
		// two fields share a value.
		System.out.println(SPM.TEST_STRING);
		System.out.println(SharedBundle.getServerConfigPath());
	}

	@Test
	public void testSPM() {
		try {
			BillMetaData md = TestContext.getContext().getBillMetaData();

			BillMetaTableCollection tables = md.MetaTables;
			BillMetaTableCollection bills = md.MetaBills;
			BillMetaTableCollection mgts = md.MetaMgts;
			BillMetaTableCollection others = md.MetaOtherTables;

			DebugUtil.debug("tables.count=" + tables.Count());
			DebugUtil.debug("bills.count=" + bills.Count());
			DebugUtil.debug("mgts.count=" + mgts.Count());
			DebugUtil.debug("others.count=" + others.Count());
		} catch (Throwable e) {
			throw BKException.dealEx(e);
		}
	}
}
