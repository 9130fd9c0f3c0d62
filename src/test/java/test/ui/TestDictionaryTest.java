/*
 * Tests the MATER dictionary programs against rows seeded in the database. TestDictionary.test
 * must report as many root items as a direct query over branches 11701 and 12100 finds. showChild
 * must return on a three-item tree. DictionaryDemo's left and right bounds and its caption are
 * checked for fixed ids.
 */
package test.ui;

import static org.junit.Assert.assertEquals;

import com.bokesoft.myerp.itemservice.Dictionary;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Assume;
import org.junit.Test;

import test.StdOut;
import test.TestContext;

/** T15: TestDictionary lists the root items of MATER that its filter (branch 11701 or 12100) lets through. */
public class TestDictionaryTest {
	@Test
	public void listsOnlyTheItemsOfItsFilter() throws Throwable {
		// TestDictionary.test leaves frames open, as the disposal below shows, so the test is
		// skipped rather than failed when there is no display.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		try (MBillContext ctx = TestContext.login()) {
			// Three root rows are seeded, one in each filtered branch and one in branch 555, so a
			// count that ignored the filter would come out one too high.
			ctx.getDBM().executeUpdate("delete from MATER where ID between 9611 and 9613");
			ctx.getDBM().executeUpdate("insert into MATER (ID, PARENTID, CODE, BRANCH) values (9611, 0, 'a', 11701), (9612, 0, 'b', 12100), (9613, 0, 'c', 555)");
			ctx.setComplete();
			// The expected count is queried rather than fixed, so root items already in MATER
			// under those branches are counted too.
			int expected = ctx.getDBM().getResultSet("select ID from MATER where PARENTID = 0 and BRANCH in (11701, 12100)").bkSize();
			try {
				// Only the first size:N in the printed output is read.
				Matcher size = Pattern.compile("size:(\\d+)").matcher(StdOut.of(TestDictionary::test));
				size.find();
				assertEquals(expected, Integer.parseInt(size.group(1)));
			} finally {
				// Every frame the program opened is disposed even when the assert fails, so later
				// tests do not run with its windows still up.
				for (Frame f : Frame.getFrames())
					f.dispose();
			}
		}
	}

	/** showChild walks a leaf's siblings and a branch's children, and ends. */
	@Test(timeout = 30000)
	public void showChildEndsAfterTheLastSibling() throws Throwable {
		try (MBillContext ctx = TestContext.login()) {
			// Items 9621 and 9622 are siblings under 9620, and 9623 is the child of 9622. This
			// gives showChild a leaf with a sibling and a branch with a child, and the timeout
			// turns an endless walk into a failure.
			ctx.getDBM().executeUpdate("merge into MATER (ID, PARENTID, CODE, BRANCH) values (9621, 9620, 'a', 1), (9622, 9620, 'b', 1), (9623, 9622, 'c', 1)");
			ctx.setComplete();
			TestDictionary.showChild(new Dictionary(ctx.getEnv(), "MATER", "", null, false), 9621);
		}
	}

	/** DictionaryDemo's nested-set bounds of its items; reading them keeps the current item. */
	@Test
	public void demoLeftAndRightOfItsTree() throws Throwable {
		try (MBillContext ctx = TestContext.login()) {
			DictionaryDemo demo = new DictionaryDemo(ctx.getEnv(), "MATER", "", null);
			demo.setID(1);
			// The caption is read after the four bound lookups, so its value shows that item 1 is
			// still the current one.
			assertEquals(1, demo.getTLeft(-1, null, null));
			assertEquals(18, demo.getTRight(-1));
			assertEquals(13, demo.getTLeft(7, null, null));
			assertEquals(16, demo.getTRight(7));
			assertEquals("01 01", demo.getCaption());
		}
	}
}
