/*
 * Generates and runs database commands for the GP_OPERATOR table from in-memory row sets, once
 * with five prepared rows and once with none. Each run logs in through the test context and
 * installs that context on WebContext. It looks up the Operator meta table, has the context's
 * DBManager build commands with genSQLs, and executes them with executePrepare. It calls setFail
 * on both success and failure before closing the context.
 */
package test.mid;

import com.bokesoft.myerp.common.DebugUtil;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.db.DBCommands;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.BillMidLib.MBillMetaData;
import com.bokesoft.myerp.mid.web.util.WebContext;

import java.sql.SQLException;
import java.util.Date;

import javax.sql.RowSetMetaData;
import javax.sql.rowset.RowSetMetaDataImpl;

import junit.framework.TestCase;

import test.TestContext;

public class TestDBCommands extends TestCase {

	public static void main(String[] args) throws Throwable {
		testDBCMD();

		// testDBCMD2 ends the JVM with System.exit(0) in its finally block, so nothing placed
		// after this call would run.
		testDBCMD2();

	}

	private static void testDBCMD2() throws Throwable {
		MBillContext context = TestContext.login();
		try {
			WebContext.setContext(context);
			String k = "Operator";

			MBillMetaData.getMetaTable(k);
			BKRowSet rst;
			rst = new BKRowSet();
			rst.setMetaData(createRSMD());
			System.out.print("\n\n\n\n");

			// This row set has metadata but no inserted rows, unlike the one in testDBCMD.
			DBCommands cmds = context.getDBM().genSQLs(rst, "GP_OPERATOR", true, true, false);
			cmds.executePrepare();

			context.setFail();
		} catch (Throwable e) {
			context.setFail();
			e.printStackTrace();
		} finally {
			context.close();
			System.exit(0);
		}
	}

	private static void testDBCMD() throws Throwable {
		MBillContext context = TestContext.login();
		try {
			WebContext.setContext(context);
			String k = "Operator";

			MBillMetaData.getMetaTable(k);
			BKRowSet rst;
			rst = createBKRowSet();
			rst.bkBeforeFirst();
			// Commands are generated only if bkNext finds a first row, which the five rows from
			// createBKRowSet provide.
			if (rst.bkNext()) {
				System.out.print("\n\n\n\n");

				DBCommands cmds = context.getDBM().genSQLs(rst, "GP_OPERATOR", true, true, false);
				cmds.executePrepare();

				context.setFail();
			}

		} catch (Throwable e) {
			context.setFail();
			e.printStackTrace();
		} finally {
			context.close();
		}
	}

	public static BKRowSet createBKRowSet() throws Throwable {
		BKRowSet rst = new BKRowSet();
		rst.setMetaData(createRSMD());

		// Inserts IDs 10001 to 10005. Column 2 is declared DATE but receives a timestamp string,
		// and each Code value holds a quote, semicolons and SQL text, with i appended.
		for (int i = 1; i <= 5; i++) {
			rst.bkInsertRow();
			rst.bkUpdateObject(1, 10000 + i);
			rst.bkUpdateObject(2, "2012-05-30 13:01:01");
			rst.bkUpdateObject(3, "';drop database;//" + i);
		}
		// On positions 1 and 2, bkUpdateRow is called first and Code is rewritten after it.
		rst.bkAbsolute(1);
		rst.bkUpdateRow();
		rst.bkUpdateObject(3, "1--update aa 2 bb");

		rst.bkAbsolute(2);
		rst.bkUpdateRow();
		rst.bkUpdateObject(3, "2--update aa 2 bb");

		return rst;
	}

	public static RowSetMetaData createRSMD() throws SQLException {
		RowSetMetaData md = new RowSetMetaDataImpl();
		md.setColumnCount(3);
		md.setColumnName(1, "ID");
		md.setColumnType(1, java.sql.Types.INTEGER);
		md.setColumnTypeName(1, Integer.class.getName());
		md.setColumnName(2, "CreateTime");
		md.setColumnType(2, java.sql.Types.DATE);
		md.setColumnTypeName(2, Date.class.getName());
		md.setColumnName(3, "Code");
		md.setColumnType(3, java.sql.Types.VARCHAR);
		md.setColumnTypeName(3, String.class.getName());
		return md;
	}

	/**
	 * Same logging and printing helpers as in TestBKRowSet, reading only columns 1 and 2.
	 */
	private static void debugRst(BKRowSet rst) throws SQLException {
		for (int i = 0; i < rst.bkSize(); i++) {
			rst.bkAbsolute(i + 1);
			if (rst.getRow() != 0)
				DebugUtil.debug("Row=" + rst.getBookMark() + ";" + rst.bkGetObject(1).toString() + ";"
						+ rst.bkGetObject(2).toString());
		}
	}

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
