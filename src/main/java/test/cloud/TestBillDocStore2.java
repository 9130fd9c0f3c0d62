/*
 * Implements the bill document store interface for testing. Database calls share one connection
 * kept on the transaction object; it is opened on first use with auto-commit off and
 * read-committed isolation. loadObject answers a view load from a full-text index search rather
 * than SQL. It sends a query built from the document's search-filter parameters and the view's
 * meta table key, waits, and parses the JSON reply. Each hit's embedded bill document is copied
 * into the view's row set, which is then sorted by BILLNO. main and the test methods log in, load
 * a view, print timings and end the JVM.
 */
package test.cloud;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billmeta.BillMetaData;
import com.bokesoft.myerp.billmeta.BillMetaFieldCollection;
import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.billmeta.BillMetaTablePropItem;
import com.bokesoft.myerp.common.DebugUtil;
import com.bokesoft.myerp.common.HashMapKeyIgnoreCase;
import com.bokesoft.myerp.common.ParaCollection;
import com.bokesoft.myerp.common.RefParameter;
import com.bokesoft.myerp.common.StringUtil;
import com.bokesoft.myerp.common.intf.Factories;
import com.bokesoft.myerp.common.intf.IBillDocStore;
import com.bokesoft.myerp.common.intf.IBillViewerIndexerInvoker;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.intf.IDBTransaction;
import com.bokesoft.myerp.common.intf.IntfType;
import com.bokesoft.myerp.common.io.CloseUtil;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.common.thread.ThreadPoolUtil;
import com.bokesoft.myerp.db.DBUtil;
import com.bokesoft.myerp.exception.BKException;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.BillMidLib.MBillDoc;
import com.bokesoft.myerp.mid.proxy.Clear;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.UUID;

import javax.sql.RowSetMetaData;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;

import test.TestContext;

public class TestBillDocStore2 implements IBillDocStore {
	
	/**
	 * Field name in a search hit that holds a serialized bill document; loadObject skips hits
	 * without it.
	 */
	public static final String BILLDOC_KEY = "@__BILLDOC";
	
	/**
	 * The finally block closes the store, waits ten seconds and exits with status 0. It only runs
	 * if test2 throws, because test2 ends with System.exit.
	 */
	public static void main(String[] args) throws Throwable {
		TestBillDocStore2 store = null;
		try {
			store = new TestBillDocStore2();
			store.test2();
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			CloseUtil.close(store);
			Thread.sleep(10000);
			System.exit(0);
		}
	}
	
	@Test
	public void test1() throws Throwable {
		// POOL_MULTIPLE is a static setting, so this value applies to every later ThreadPoolUtil
		// user in the same JVM.
		ThreadPoolUtil.POOL_MULTIPLE = 100;
		IContext context = TestContext.login();
		long t = System.currentTimeMillis();
		
		BillMetaLinkedTable table = context.getMetaTable("OutboundNoticeView");
		BillDocument doc = new BillDocument(context.getEnv(), table);
		
		TestBillDocStore2 s = new TestBillDocStore2();
		int count = 0;

		System.out.println(">>>>>>>>"+count);
		System.out.println("花费:" + (System.currentTimeMillis() - t) + "ms");
		CloseUtil.close(s);
		System.exit(0);
	}
	
	@Test
	public void test2() throws Throwable {
		ThreadPoolUtil.POOL_MULTIPLE = 100;
		IContext context = TestContext.login();
		long t = System.currentTimeMillis();
		BillMetaLinkedTable table = context.getMetaTable("haiyunbaojiaView");
		BillDocument doc = new BillDocument(context.getEnv(), table);
		// Loads the view document through the middle-tier loader, then prints the row set at table
		// index 2 and the elapsed milliseconds.
		MBillDoc.loadObject((MBillContext) context, doc);
		System.out.println(">>>>>>>>"+doc.getRst(2));
		System.out.println("花费:" + (System.currentTimeMillis() - t) + "ms");
		// Ends the whole JVM, including a test runner, as soon as the output is printed.
		System.exit(0);
	}

	@Override
	public void closeConnection(IDBTransaction conn) {
		try {
			Connection connect = conn.getConnection(false);
			Clear.closeConnection(connect);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Returns the transaction's existing connection when there is one. Otherwise it opens one from
	 * the environment with auto-commit off and read-committed isolation, then stores it on the
	 * transaction. Later execute calls on the same transaction therefore reuse it, and their
	 * statements stay in one uncommitted unit.
	 */
	private Connection createConnection(IDBTransaction conn, String SQL) throws Throwable {
		Connection connect = conn.getConnection(false);
		if (connect != null) {
			return connect;
		}
		Env env = conn.getEnv();
		String trimmedSql = (SQL == null ? null : SQL.trim().toLowerCase());
		boolean updateSQL = false;
		if (trimmedSql != null
				&& (trimmedSql.startsWith("update") || trimmedSql.startsWith("insert") || trimmedSql.startsWith("delete"))) {
			updateSQL = true;
		}
		connect = DBUtil.getConnection(env);
		connect.setAutoCommit(false);
		DebugUtil.debug(">db setAutoCommit false"); // 事物方式
		connect.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
		// Without this, each call would open a fresh connection and earlier uncommitted work would
		// be left on another connection.
		conn.setConnection(connect);
		return connect;
	}
	
	@Override
	public Connection createConnection(IDBTransaction conn) throws Throwable {
		return createConnection(conn, null);
	}
	
	@Override
	public int executeUpdate(IDBTransaction connection, String sql) throws Throwable {
		// Every execute and query method resolves its connection through createConnection before
		// handing the SQL to DBUtil.
		return DBUtil.executeUpdate(sql, createConnection(connection, sql));
	}

	@Override
	public int executePrepareUpdate(IDBTransaction connection, String sql, Object[] vPara) throws Throwable {
		return DBUtil.executePrepareUpdate(sql, vPara, createConnection(connection, sql));
	}

	@Override
	public ResultSet getResultSet(IDBTransaction connection, String sql) throws Throwable {
		return DBUtil.getResultSet(createConnection(connection, sql), sql);
	}

	@Override
	public ResultSet getResultSet(IDBTransaction connection, String sql, int startNo, int maxCount) throws Throwable {
		return DBUtil.getResultSet(createConnection(connection, sql), sql, startNo, maxCount);
	}

	@Override
	public ResultSet getPrepareResultSet(IDBTransaction connection, String sql, Object[] vPara) throws Throwable {
		return DBUtil.getPrepareResultSet(createConnection(connection, sql), sql, vPara);
	}
	
	/**
	 * Column metadata for each view, keyed by meta key ignoring case. It is static, so all store
	 * instances share it. loadObject fills each key once.
	 */
	private static HashMapKeyIgnoreCase<ResultSetMetaData> CACHE_RSMD = new HashMapKeyIgnoreCase<ResultSetMetaData>();
	private static final int DIVIDE_LIMIT = 500000;
	private static final int DIVIDE_ROW = 1000000;
	private static final int DIVIDE_THREAD = 10;

	@Override
	public IntfType loadObject(IContext context, BillDocument billdoc, String sPara) throws Throwable {
		String metaKey = billdoc.getMetaKey();
		ParaCollection ps = billdoc.paraDictionary;
		String filter = "";
		// Joins Term__searchFilter_0 up to size-1 in index order and skips missing ones. For
		// example, terms "a " and "b " with key X give the query "(a b ) AND metaKey:X", and no
		// terms give "metaKey:X".
		for(int i=0 ; i<ps.size() ; i++) {
			if (ps.get("Term__searchFilter_" + i) != null) {
				filter = filter + ps.get("Term__searchFilter_" + i);
			}
		}
		if (!StringUtil.isBlankOrNull(metaKey)) {
			BillMetaLinkedTable table = billdoc.getMetaTable();
			// The query targets the linked table's MetaTableKey, not the document's own meta key.
			String metaTableKey = table.MetaTableKey;
			IBillViewerIndexerInvoker tbvii = Factories.createBillViewerIndexerInvoker(null);
			Env env = billdoc.getEnv();
			// The random task ID ties the asynchronous index search to the later
			// invokeQueryResults call.
			String taskID = UUID.randomUUID().toString();
			Object[] paras = new Object[] { new JSONObject().element("q", (StringUtil.isBlankOrNull(filter) ? "" : "(" + filter + ") AND ") + "metaKey:" + metaTableKey).toString(), taskID };
			System.out.println("billviewer 异步索引查询...");
			tbvii.invokeSearchIndex(env, paras, false);
			// The result query is made once after this fixed two-second pause; nothing retries if
			// the search has not finished.
			Thread.sleep(2000); // 等待异步索引查询
			String results = tbvii.invokeQueryResults(env, taskID);
			System.out.println("search results: " + results);
			JSONObject json = JSONObject.fromObject(results);
			// Both conditions must hold; a reply with docs but success false returns null, as does
			// one with success but no docs.
			if (json.containsKey("docs") && json.getBoolean("success")) {
				JSONArray docs = json.getJSONArray("docs");
				// tv is the view table and tb the bill table named by the view's MetaTableKey.
				// Each supplies its own row set index for bill IDs, used on the view document and
				// on each rebuilt bill respectively.
				BillMetaLinkedTable tv = context.getMetaTable(metaKey);
				BillMetaLinkedTable tb = context.getMetaTable(tv.MetaTableKey);
				int dbLocationV = tv.getBillIDTableIndex();
				int dbLocationB = tb.getBillIDTableIndex();
				BKRowSet rstTV = billdoc.getRst(dbLocationV);
				// When the view document has no row set yet, an empty one is built from cached
				// column metadata. The "where 1=2" query returns no rows but still exposes the
				// table's columns.
				if (rstTV == null) {
					// Double-checked lookup: the unlocked check skips the lock once a key is
					// cached, and the locked check stops two threads from both querying.
					if (!CACHE_RSMD.containsKey(billdoc.getMetaKey())) {
						synchronized (CACHE_RSMD) {
							if (!CACHE_RSMD.containsKey(billdoc.getMetaKey())) {
								BKRowSet rs = context.getPrepareResultSet("select * from " + tv.getTableName() + " where 1=2", null);
								ResultSetMetaData rmd = rs.getMetaData();
								CACHE_RSMD.put(metaKey, rmd);
								rs.close();
							}
						}
					}
					rstTV = new BKRowSet();
					// The cached JDBC metadata must be a RowSetMetaData for this cast to succeed.
					rstTV.setMetaData((RowSetMetaData) CACHE_RSMD.get(metaKey));
					billdoc.setRst(dbLocationV, rstTV);
				}
				// Column names are read from the view row set once, at the first hit carrying a
				// bill document, and split on ";".
				String[] columnNames = null;
				for(int i = 0; i < docs.size(); i++) {
					JSONObject docj = docs.getJSONObject(i);
					System.out.println(docj);
					if (docj.containsKey(BILLDOC_KEY)) {
						// Each hit is rebuilt as a bill document of table tb from its serialized
						// string, and its bill-ID row set is read.
						BillDocument docTB = new BillDocument(env, tb);
						docTB.loadFromStr(context.getBillMetaData(), docj.getString(BILLDOC_KEY));
						BKRowSet rstTB = docTB.getRst(dbLocationB);
						if (rstTB.bkSize() > 0) {
							rstTB.clearRowInsertFlag();
						}
						if (columnNames == null) {
							String columnNamestr = rstTV.getAllColumnName();
							columnNames = columnNamestr.split(";");
						}
						rstTB.bkBeforeFirst();
						while (rstTB.bkNext()) {
							rstTV.bkInsertRow();
							// Only view columns that also exist in the bill rows are copied. For
							// example, with view columns BILLNO;QTY and a bill row holding only
							// BILLNO, the new view row gets BILLNO and QTY stays unset.
							for(String columnName : columnNames) {
								if (rstTB.existColumn(columnName)) {
									rstTV.bkUpdateObject(columnName, rstTB.bkGetObject(columnName));
								}
							}
						}
					}
				}
				int rowCount = rstTV.bkSize();
				DebugUtil.debug("全文检索记录数:" + rowCount);
				// With no hits, the empty row set is left unsorted. Otherwise, insert flags on the
				// appended rows are cleared and rows are ordered by BILLNO, which the view must
				// therefore contain.
				if (rowCount > 0) {
					rstTV.clearRowInsertFlag();
					rstTV.bkSort("BILLNO");
				}
				return IntfType.INTERCEPT;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	@Override
	public void afterLoadObject(IContext context, BillDocument billdoc, String sPara) {
		
	}

	@Override
	public IntfType saveObject(IContext context, BillDocument billdoc, boolean b) {
		return null;
	}

	@Override
	public void afterSaveObject(IContext context, BillDocument billdoc, boolean b) {
		
	}

	@Override
	public IntfType deleteObject(IContext context, BillDocument billdoc) {
		return null;
	}

	@Override
	public void afterDeleteObject(IContext context, BillDocument billdoc) {
		
	}

	@Override
	public IntfType loadTableData(IContext context, BillMetaData metaData, BillDocument oSrcData, BillMetaFieldCollection oDicFlds,
			int nGrid, int nTableIndex, BillMetaTablePropItem tablePropItem, String sDetailLbl, boolean bAllData, int nCurPage,
			int nPageCount, int nShowRowCount) throws Throwable {
		return null;
	}

	@Override
	public BKRowSet getResultSet(IContext context, BillDocument billdoc, int nGridIndex, int nTableIndex, boolean bAllData, int nCurPage,
			int nPageCount, int nShowRowCount, int nViewLineCount, String sSQL) {
		// Records the SQL in the document's parameters under "SQL_" plus the table index, for
		// example SQL_0, and returns null; a null document records nothing.
		if (billdoc != null) {
			billdoc.paraDictionary.put("SQL_" + nTableIndex, sSQL);
		}
		return null;
	}
	
	/**
	 * Appends one row to dest, copying every column of src's current row by 1-based position, so
	 * dest needs at least src's column count.
	 */
	private void cloneRow(BKRowSet src, BKRowSet dest) throws SQLException {
		dest.bkInsertRow();
		int columnCount = src.getMetaData().getColumnCount();
		for (int i = 0; i < columnCount; i++) {
			dest.bkUpdateObject(i + 1, src.bkGetObject(i + 1));
		}
		dest.clearRowInsertFlag();
	}

	@Override
	public IntfType getPageCount(IContext context, BillDocument billdoc, int nShowRowCount, int nTableIndex, String sSQL, RefParameter<Integer> lID) {
		// Any Throwable is converted by BKException.dealEx and rethrown, so callers see only what
		// dealEx returns.
		try {
			MBillContext ctx = (MBillContext) context;
			return pGetPageCount(ctx, billdoc, sSQL, nShowRowCount, nTableIndex, lID);
		} catch (Throwable ex) {
			throw BKException.dealEx(ex);
		}
	}
	
	private static IntfType pGetPageCount(MBillContext ctx, BillDocument billdoc, String sql, int nShowCount, int nTableIndex,
			RefParameter<Integer> lID) throws Throwable {
		return null;
	}

	@Override
	public IntfType doInitialize(IContext context, String sKey) {
		return null;
	}

	@Override
	public IntfType doSaveByID(IContext context, String sKey, String sFormula, String sErrDes, RefParameter<BKRowSet[]> aRst, String sDoc,
			RefParameter<Integer> lID) {
		return null;
	}

	@Override
	public IntfType doDeleteByID(IContext context, String sKey, Integer lID, RefParameter<BKRowSet[]> aRst, String sFormula, String sErrDes,
			String sDoc) {
		return null;
	}

	@Override
	public IntfType doOpenByID(IContext context, String sKey, Integer billID, RefParameter<BKRowSet[]> aRst, boolean useDoc) {
		return null;
	}

	@Override
	public IntfType doOpenForAllByID(IContext context, String sKey, Integer lID, RefParameter<BKRowSet[]> aRst) {
		return null;
	}

	@Override
	public IntfType doStartUseByID(IContext context, String sKey, Integer lID) {
		return null;
	}

	@Override
	public IntfType doAssignByIDs(IContext context, String sKey, String sIDs, String sCorpIDs, String sFieldNames, RefParameter<BKRowSet[]> aRet) {
		return null;
	}

	@Override
	public IntfType doRecoverByID(IContext context, String sKey, Integer lID, RefParameter<BKRowSet[]> aRst) {
		return null;
	}

	@Override
	public void close() throws IOException {
		
	}


}
