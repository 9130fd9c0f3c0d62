/*
 * Drives TestXML's window by clicking its buttons in order, then checks the captured output and
 * the file written. Three operators are merged in and committed first. Cleanup disposes the window
 * and deletes both the rows and the file, whatever happens.
 */
package test;

import static org.junit.Assert.assertTrue;

import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.io.File;

import javax.swing.JButton;

import org.junit.Assume;
import org.junit.Test;

/**
 * TestXML's window (under the display .ci/run starts): Retrieve writes the operators to its file,
 * the first deleted; Open reads them back filtered to ID&gt;2.
 */
public class TestXMLTest {
	/**
	 * -91001 is negative, so Open's ID>2 filter drops it, while 91003 passes.
	 */
	private static final Integer[] IDS = { -91001, 91002, 91003 };

	@Test
	public void retrieveThenOpenRoundTripsTheOperators() throws Throwable {
		// The window needs a display, so the test is skipped rather than failed when running
		// headless.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		File file = new File("c:\\1.xml");
		try (MBillContext ctx = TestContext.login()) {
			for (int id : IDS)
				ctx.getDBM().executePrepareUpdate("merge into GP_OPERATOR (id, code) values (?, ?)", new Object[] { id, "x" + id });
			ctx.setComplete();
			TestXML window = new TestXML("Test XML");
			try {
				String printed = StdOut.of(() -> {
					// Retrieve must run before Open, because Open reads the file that Retrieve
					// writes.
					button(window.getContentPane(), "Retrieve").doClick();
					button(window.getContentPane(), "Open").doClick();
				});
				assertTrue(file.exists());
				assertTrue(printed, printed.contains("<Row flag=\"D\"><V>-91001</V>"));
				// Only the text from the last closing RowSet tag onward counts as Open's output,
				// so ids printed by Retrieve cannot satisfy the check. If the tag is missing,
				// lastIndexOf gives -1 and substring throws.
				String opened = printed.substring(printed.lastIndexOf("</RowSet>"));
				assertTrue(printed, opened.contains(" ID=91003 ") && !opened.contains("ID=-91001"));
			} finally {
				window.dispose();
				ctx.getDBM().executePrepareUpdate("delete from GP_OPERATOR where ID in (?, ?, ?)", IDS);
				ctx.setComplete();
				file.delete();
			}
		}
	}

	/**
	 * Searches the tree depth first by button text. It returns the first match, or null when none
	 * is found anywhere below c.
	 */
	private static JButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof JButton && text.equals(((JButton) child).getText()))
				return (JButton) child;
			// A child container with no match in its subtree is skipped, and the loop goes on to
			// the next sibling.
			if (child instanceof Container && button((Container) child, text) != null)
				return button((Container) child, text);
		}
		return null;
	}
}
