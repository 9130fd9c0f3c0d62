/*
 * Checks that TestJTree.addNode builds a Swing tree from CP_TAXREGULATION rows linked by parent
 * id. It uses three rows seeded under parent 9900 and deletes them afterwards.
 */
package test.ui;

import static org.junit.Assert.assertEquals;

import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

import java.util.Collections;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

import test.TestContext;

public class TestJTreeTest {
	@Test
	public void addNodeBuildsTheTaxTreeFromParentIds() throws Throwable {
		// Each row is id, parent id and notes: a and c hang under 9900 and b under a, so the tree
		// is two levels deep.
		Object[][] rows = { { 9901, 9900, "a" }, { 9902, 9901, "b" }, { 9903, 9900, "c" } };
		try (MBillContext ctx = TestContext.login()) {
			for (Object[] row : rows)
				ctx.getDBM().executePrepareUpdate("insert into CP_TAXREGULATION (ID, PARENTID, NOTES) values (?, ?, ?)", row);
			ctx.setComplete();
			try {
				DefaultMutableTreeNode root = TestJTree.addNode(9900, new DefaultMutableTreeNode("root"));
				// Preorder lists a, then its child b, then c, and each node prints as its user
				// object, the notes text.
				assertEquals("[root, a, b, c]", Collections.list(root.preorderEnumeration()).toString());
				assertEquals(2, root.getDepth());
			} finally {
				// The cleanup runs in finally and is committed with its own setComplete, so the
				// rows do not outlive a failed assert.
				ctx.getDBM().executePrepareUpdate("delete from CP_TAXREGULATION where ID between ? and ?", new Object[] { 9901, 9903 });
				ctx.setComplete();
			}
		}
	}
}
