/*
 * Drives BKRowSet by hand from main rather than through assertions. One routine builds a
 * two-column row set in memory and walks it through inserts, updates, cancelled batches, restoring
 * originals, bookmarks, deletes and filters. The other loads a row set from an XML file and prints
 * each row's deleted, inserted and updated flags. Positions passed to bkAbsolute are 1-based, so
 * the loops count i from 0 and move to i + 1. Shared helpers supply the column metadata and print
 * or log the current row.
 */
package test.mid;

import com.bokesoft.myerp.common.DebugUtil;
import com.bokesoft.myerp.common.datatype.BKBookmark;
import com.bokesoft.myerp.common.io.FileUtil;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.common.rowset.RowSet2XML;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.RowSetMetaData;
import javax.sql.rowset.RowSetMetaDataImpl;

import junit.framework.TestCase;

public class TestBKRowSet extends TestCase {

	/**
	 * The XML routine catches every Throwable, but the in-memory one catches only SQLException, so
	 * any other exception there ends main before the second call.
	 */
	public static void main(String[] args) {
		testBKRowSet();
		testBKRowSet2();
	}

	/**
	 * Prints the status flags three times: over all positions with deleted rows shown, over all
	 * positions with them hidden, and then for the first two rows via bkFirst and bkNext. bkSize()
	 * is re-read in each loop condition, so each pass covers the count reported in the mode just
	 * set.
	 */
	public static void testBKRowSet2() {
		try {
			String xml = FileUtil.File2String("E:\\testbkrowset.xml", "UTF-8");
			BKRowSet rst = new RowSet2XML().XML2BKRowSet(xml);

			System.out.println(">begin1");
			rst.bkSetShowDeleted(true);
			for (int i = 0; i < rst.bkSize(); i++) {
				rst.bkAbsolute(i + 1);
				System.out.println((i + 1) + ".deleted=" + rst.rowDeleted());
				System.out.println((i + 1) + ".inserted=" + rst.rowInserted());
				System.out.println((i + 1) + ".updated=" + rst.rowUpdated());
			}

			System.out.println(">begin2");
			rst.bkSetShowDeleted(false);
			for (int i = 0; i < rst.bkSize(); i++) {
				rst.bkAbsolute(i + 1);
				System.out.println((i + 1) + ".deleted=" + rst.rowDeleted());
				System.out.println((i + 1) + ".inserted=" + rst.rowInserted());
				System.out.println((i + 1) + ".updated=" + rst.rowUpdated());
			}

			System.out.println(">begin3");
			rst.bkSetShowDeleted(true);
			rst.bkFirst();
			System.out.println(".deleted=" + rst.rowDeleted());
			System.out.println(".inserted=" + rst.rowInserted());
			System.out.println(".updated=" + rst.rowUpdated());
			rst.bkNext();
			System.out.println(".deleted=" + rst.rowDeleted());
			System.out.println(".inserted=" + rst.rowInserted());
			System.out.println(".updated=" + rst.rowUpdated());
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	static void testBKRowSet() {
		try {
			BKRowSet rst = new BKRowSet();
			rst.setMetaData(createRSMD());
			int rstCount;

			// Runs for i = 1 and 2, giving rows (11, "aa1") and (12, "aa2").
			for (int i = 1; i < 3; i++) {
				rst.bkInsertRow();
				rst.bkUpdateObject(1, 10 + i);
				rst.bkUpdateObject(2, "aa" + i);
			}
			rst.bkBeforeFirst();
			while (rst.bkNext()) {
				rst.bkGetObject(1);
				rst.bkGetObject(2);
			}

			rst.bkAbsolute(1);
			rst.bkInsertRow();
			rst.bkUpdateObject(1, 13);
			rst.bkUpdateObject(2, "aa3");
			rstCount = rst.bkSize();

			for (int i = 0; i < rst.bkSize(); i++) {
				rst.bkAbsolute(i + 1);
				boolean isInsertRow = rst.rowInserted();
				boolean isModify = rst.rowUpdated();
				Object id = rst.bkGetObject(1);
				Object name = rst.bkGetObject(2);
			}

			rst.bkCancelBatch();
			rstCount = rst.bkSize();
			// Inserts (11, "aa1") and (12, "aa2") again, reading the inserted flag before and
			// after clearRowInsertFlag, and calls bkUpdateRow after the column writes.
			for (int i = 1; i < 3; i++) {
				rst.bkInsertRow();
				boolean isInsertRow;
				isInsertRow = rst.rowInserted();
				rst.clearRowInsertFlag();
				isInsertRow = rst.rowInserted();
				rst.bkUpdateObject(1, 10 + i);
				rst.bkUpdateObject(2, "aa" + i);
				rst.bkUpdateRow();
			}
			for (int i = 0; i < rst.bkSize(); i++) {
				rst.bkAbsolute(i + 1);
				boolean isInsertRow = rst.rowInserted();
				boolean isModify = rst.rowUpdated();
				Object id = rst.bkGetObject(1);
				Object name = rst.bkGetObject(2);
				// getOriginalRow yields its own ResultSet, whose cursor is placed with absolute(1)
				// before getObject reads from it.
				ResultSet q = rst.getOriginalRow();
				q.absolute(1);
				id = q.getObject(1);
				name = q.getObject(2);

				ResultSet q1 = rst.getOriginalRow();
				q1.absolute(1);
				Object id1 = q.getObject(1);
				Object name1 = q.getObject(2);

			}

			for (int i = 0; i < rst.bkSize(); i++) {
				rst.bkAbsolute(i + 1);
				rst.moveCurrentToOrig();
			}

			for (int i = 0; i < rst.bkSize(); i++) {
				rst.bkAbsolute(i + 1);
				boolean isInsertRow = rst.rowInserted();
				boolean isModify = rst.rowUpdated();
				Object id = rst.bkGetObject(1);
				Object name = rst.bkGetObject(2);
			}

			// Overwrites each position with 100 + i and "bb" + i, so position 1 becomes (100,
			// "bb0") and position 2 becomes (101, "bb1").
			for (int i = 0; i < rst.bkSize(); i++) {
				rst.bkAbsolute(i + 1);
				Object id = rst.bkGetObject(1);
				Object name = rst.bkGetObject(2);

				rst.bkUpdateObject(1, 100 + i);
				rst.bkUpdateObject(2, "bb" + i);
				rst.bkUpdateRow();
			}

			for (int i = 0; i < rst.bkSize(); i++) {
				rst.bkAbsolute(i + 1);
				boolean isInsertRow = rst.rowInserted();
				boolean isModify = rst.rowUpdated();
				Object id = rst.bkGetObject(1);
				Object name = rst.bkGetObject(2);
			}

			rst.bkCancelBatch();
			for (int i = 0; i < rst.bkSize(); i++) {
				rst.bkAbsolute(i + 1);
				boolean isInsertRow = rst.rowInserted();
				boolean isModify = rst.rowUpdated();
				Object id = rst.bkGetObject(1);
				Object name = rst.bkGetObject(2);
			}

			// Inserts (201, "bb1") through (204, "bb4"), and then rewrites position 2 to (21,
			// "aa21").
			for (int i = 1; i < 5; i++) {
				rst.bkInsertRow();
				rst.bkUpdateObject(1, 200 + i);
				rst.bkUpdateObject(2, "bb" + i);
				rst.bkUpdateRow();
			}
			rst.bkAbsolute(2);
			rst.bkUpdateObject(1, 21);
			rst.bkUpdateObject(2, "aa21");
			rst.bkUpdateRow();
			for (int i = 0; i < rst.bkSize(); i++) {
				rst.bkAbsolute(i + 1);
				boolean isInsertRow = rst.rowInserted();
				boolean isModify = rst.rowUpdated();
				Object id = rst.bkGetObject(1);
				Object name = rst.bkGetObject(2);
			}
			rst.bkCancelBatch();
			for (int i = 0; i < rst.bkSize(); i++) {
				rst.bkAbsolute(i + 1);
				boolean isInsertRow = rst.rowInserted();
				boolean isModify = rst.rowUpdated();
				Object id = rst.bkGetObject(1);
				Object name = rst.bkGetObject(2);
			}

			for (int i = 1; i < 4; i++) {
				rst.bkInsertRow();
				rst.clearRowInsertFlag();
				rst.bkUpdateObject(1, 200 + i);
				rst.bkUpdateObject(2, "bb" + i);
				rst.bkUpdateRow();
			}

			// Holds one bookmark per position, so the loop below needs bkSize() of at most five. A
			// larger size raises ArrayIndexOutOfBoundsException, which the SQLException handler
			// does not catch.
			BKBookmark[] book = new BKBookmark[5];

			for (int l = 1; l <= rst.bkSize(); l++) {
				rst.bkAbsolute(l);
				BKBookmark bookMark = rst.getBookMark();
				book[l - 1] = bookMark;
				Object id = rst.bkGetObject(1);
				Object name = rst.bkGetObject(2);
			}

			// Deletes the rows whose bookmarks were taken at positions 2 and 4. Because each
			// delete goes through a bookmark, the second one targets the row recorded earlier,
			// however positions change after the first delete.
			rst.setBookMark(book[1]);
			rst.bkDeleteRow();

			rst.setBookMark(book[3]);
			rst.bkDeleteRow();

			rst.bkBeforeFirst();
			while (rst.bkNext()) {
				pPrintln(rst);
			}

			rstCount = rst.bkSize();

			// Revisits only bookmarks 0, 2 and 4. Because l is a boxed Integer, comparing it with
			// the int literals 1 and 3 unboxes it, so these are value comparisons.
			for (Integer l = 0; l < book.length; l++) {
				if (l != 1 && l != 3) {
					rst.setBookMark(book[l]);
					Object id = rst.bkGetObject(1);
					Object name = rst.bkGetObject(2);
				}
			}

			rst.bkBeforeFirst();
			while (rst.bkNext()) {
				pPrintln(rst);
			}

			System.out.println(rst.size());
			System.out.println(rst.getShowDeleted());
			// After each filter, both bkSize() and size() are logged along with the rows debugRst
			// reaches, so they can be compared with the unfiltered counts printed just before.
			rst.setFilter(" name like '*' ");
			DebugUtil.debug(rst.bkSize());
			DebugUtil.debug(rst.size());
			debugRst(rst);
			rst.bkBeforeFirst();
			while (rst.bkNext()) {
				pPrintln(rst);
			}

			rst.setFilter(" name like 'b*' ");
			DebugUtil.debug(rst.bkSize());
			DebugUtil.debug(rst.size());
			debugRst(rst);
			rst.setFilter(" name like 'a*' ");
			DebugUtil.debug(rst.bkSize());
			DebugUtil.debug(rst.size());
			debugRst(rst);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Declares 1-based columns ID (INTEGER) and Name (VARCHAR), with Java class names as type
	 * names. These are the indexes the updates and reads use, and the name the filters refer to.
	 */
	private static RowSetMetaData createRSMD() throws SQLException {
		RowSetMetaData md = new RowSetMetaDataImpl();
		md.setColumnCount(2);
		md.setColumnName(1, "ID");
		md.setColumnType(1, java.sql.Types.INTEGER);
		md.setColumnTypeName(1, Integer.class.getName());
		md.setColumnName(2, "Name");
		md.setColumnType(2, java.sql.Types.VARCHAR);
		md.setColumnTypeName(2, String.class.getName());
		return md;
	}

	/**
	 * Logs the bookmark, ID and Name for each position whose getRow() is non-zero. Both values go
	 * through toString(), so a null in either column raises NullPointerException.
	 */
	private static void debugRst(BKRowSet rst) throws SQLException {
		for (int i = 0; i < rst.bkSize(); i++) {
			rst.bkAbsolute(i + 1);
			if (rst.getRow() != 0)
				DebugUtil.debug("Row=" + rst.getBookMark() + ";" + rst.bkGetObject(1).toString() + ";"
						+ rst.bkGetObject(2).toString());
		}
	}

	/**
	 * Reads the bookmark and values only when the cursor is neither before the first row nor after
	 * the last. Otherwise it prints fixed "null" lines.
	 */
	private static void pPrintln(BKRowSet rst) throws SQLException {
		System.out.println("-------");
		System.out.println("bkIsBeforeFirst--" + rst.bkIsBeforeFirst());
		System.out.println("bkIsFirst--" + rst.bkIsFirst());
		if (!rst.bkIsBeforeFirst() && !rst.bkIsAfterLast()) {
			System.out.println("getBookMark--" + rst.getBookMark());
			System.out.println("getObject(1)--" + rst.bkGetObject(1));
			System.out.println("getObject(2)--" + rst.bkGetObject(2));
		} else {
			System.out.println("getBookMark--null");
			System.out.println("getObject(1)--null");
			System.out.println("getObject(2)--null");
		}
		System.out.println("bkIsLast--" + rst.bkIsLast());
		System.out.println("bkIsAfterLast--" + rst.bkIsAfterLast());
	}

}
