/*
 * Checks the row set code in two ways. Its own JUnit class must pass with all eleven tests run. A
 * row set with one row in each change state is then written as XML to a fixed file, and
 * TestBKRowSet.testBKRowSet2 prints two listings of it that the test inspects.
 */
package test.mid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bokesoft.myerp.common.io.FileUtil;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.common.rowset.RowSet2XML;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import test.StdOut;

public class TestBKRowSetTest {
	@Test
	public void rowSetAssertsPass() {
		Result r = JUnitCore.runClasses(TestBKRowSetNew.class);
		assertTrue(r.getFailures().toString(), r.wasSuccessful());
		// The exact count makes a run that silently loses tests fail, even when every test that
		// did run passed.
		assertEquals(11, r.getRunCount());
	}

	/** Rows 1 unchanged, 2 deleted, 3 updated, 4 inserted, saved as E:\testbkrowset.xml and printed back. */
	@Test
	public void savedRowsKeepTheirFlags() throws Throwable {
		BKRowSet rst = new BKRowSet();
		rst.setMetaData(TestDBCommands.createRSMD());
		// Three inserted rows carry 1, 2 and 3 in column 1, and bkUpdateBatch makes them the saved
		// baseline, so row 1 stays unchanged and only the later edits carry flags.
		for (int i = 1; i <= 3; i++) {
			rst.bkInsertRow();
			rst.bkUpdateObject(1, i);
		}
		rst.bkUpdateBatch();
		// After row 2 is deleted, the second bkAbsolute(2) reaches the row flagged as row 3 in the
		// first listing, which gets column 3 updated; the insert that follows becomes row 4.
		rst.bkAbsolute(2);
		rst.bkDeleteRow();
		rst.bkAbsolute(2);
		rst.bkUpdateObject(3, "x");
		rst.bkInsertRow();
		File f = new File("E:\\testbkrowset.xml");
		try {
			FileUtil.writeFile(new RowSet2XML().BKRowSet2XML(rst).getBytes("UTF-8"), f);
			// Splitting on the begin marker leaves a leading part and two listings. The first must
			// flag rows 2, 3 and 4. The second has no deleted row and no row 4, with the update
			// and the insert now at 2 and 3, so the rows are numbered after the deleted one is
			// gone.
			String[] printed = StdOut.of(TestBKRowSet::testBKRowSet2).split(">begin");
			assertTrue(printed[1], printed[1].contains("2.deleted=true") && printed[1].contains("3.updated=true") && printed[1].contains("4.inserted=true"));
			assertFalse(printed[2], printed[2].contains("deleted=true") || printed[2].contains("4."));
			assertTrue(printed[2], printed[2].contains("2.updated=true") && printed[2].contains("3.inserted=true"));
		} finally {
			f.delete();
		}
	}
}
