package test.ui;

import static org.junit.Assert.assertEquals;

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
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		try (MBillContext ctx = TestContext.login()) {
			ctx.getDBM().executeUpdate("delete from MATER where ID between 9611 and 9613");
			ctx.getDBM().executeUpdate("insert into MATER (ID, PARENTID, CODE, BRANCH) values (9611, 0, 'a', 11701), (9612, 0, 'b', 12100), (9613, 0, 'c', 555)");
			ctx.setComplete();
			int expected = ctx.getDBM().getResultSet("select ID from MATER where PARENTID = 0 and BRANCH in (11701, 12100)").bkSize();
			try {
				Matcher size = Pattern.compile("size:(\\d+)").matcher(StdOut.of(TestDictionary::test));
				size.find();
				assertEquals(expected, Integer.parseInt(size.group(1)));
			} finally {
				for (Frame f : Frame.getFrames())
					f.dispose();
			}
		}
	}
}
