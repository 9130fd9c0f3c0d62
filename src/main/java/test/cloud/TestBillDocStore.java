/*
 * Runs bill list loading through a full-text search index for meta tables marked for cloud search,
 * instead of reading rows from the database. loadObject builds a query from three parts: the
 * search terms in the document's parameter collection, a rights clause for each dictionary field,
 * and the table's own cloud rights filter. It sends the query through an indexer invoker and
 * copies rows out of the bill documents embedded in each hit into the view row set. Most other
 * store hooks return null, and getResultSet only records its SQL. The connection helpers open one
 * connection per transaction and reuse it after that. A static metadata cache is shared across
 * instances.
 */
package test.cloud;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billmeta.BillMetaData;
import com.bokesoft.myerp.billmeta.BillMetaField;
import com.bokesoft.myerp.billmeta.BillMetaFieldCollection;
import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.billmeta.BillMetaTablePropItem;
import com.bokesoft.myerp.billui.BillViewer;
import com.bokesoft.myerp.common.DebugUtil;
import com.bokesoft.myerp.common.HashMapKeyIgnoreCase;
import com.bokesoft.myerp.common.ParaCollection;
import com.bokesoft.myerp.common.RefParameter;
import com.bokesoft.myerp.common.StringUtil;
import com.bokesoft.myerp.common.VariableFacade;
import com.bokesoft.myerp.common.datatype.VarUtil;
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
import com.bokesoft.myerp.core.App;
import com.bokesoft.myerp.db.DBUtil;
import com.bokesoft.myerp.itemservice.BKDictionarys;
import com.bokesoft.myerp.itemservice.IDictionary;
import com.bokesoft.myerp.mid.BillMidLib.ItemUtil;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.BillMidLib.MBillDoc;
import com.bokesoft.myerp.mid.proxy.Clear;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.UUID;

import javax.sql.RowSetMetaData;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import test.TestContext;

public class TestBillDocStore implements IBillDocStore {

	/**
	 * If test2 throws, the trace is printed, then the finally block waits ten seconds and exits
	 * the JVM. On success test2 calls System.exit itself, so the finally block is never reached.
	 */
	public static void main(String[] args) throws Throwable {

		try {
			test2();
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			Thread.sleep(10000);
			System.exit(0);
		}
	}

	@SuppressWarnings("resource")
	private static void test1() throws Throwable {
		ThreadPoolUtil.POOL_MULTIPLE = 100;

		IContext context = TestContext.login();
		long t = System.currentTimeMillis();

		BillMetaLinkedTable table = context.getMetaTable("OutboundNoticeView");
		BillDocument doc = new BillDocument(context.getEnv(), table);
		TestBillDocStore s = new TestBillDocStore();
		RefParameter<Integer> lID = new RefParameter<Integer>();
		s.getPageCount(context, doc, 30, 2, "select * from WM_OUTBOUND_NOTICE_HEADER where STATUS=10", lID);

		System.out.println(">>>>>>>>"+lID.getValue());
		System.out.println("花费:" + (System.currentTimeMillis() - t) + "ms");

		CloseUtil.close(s);
		System.exit(0);
	}

	@SuppressWarnings("resource")
	private static void test2() throws Throwable {
		ThreadPoolUtil.POOL_MULTIPLE = 100;

		IContext context = TestContext.login();
		long t = System.currentTimeMillis();

		BillMetaLinkedTable table = context.getMetaTable("haiyunbaojiaView");
		BillDocument doc = new BillDocument(context.getEnv(), table);
		MBillDoc.loadObject((MBillContext) context, doc);

		System.out.println(">>>>>>>>" + doc.getRst(2));
		System.out.println("花费:" + (System.currentTimeMillis() - t) + "ms");

		System.exit(0);
	}

	@Override
	public void closeConnection(IDBTransaction trans) {
		Connection connect;
		try {
			connect = trans.getConnection(false);
			Clear.closeConnection(connect);
		} catch (java.lang.Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns the transaction's current connection when there is one, so every statement in a
	 * transaction runs on the same connection. Otherwise it opens one, turns autocommit off so the
	 * work commits or rolls back as a unit, and stores it on the transaction.
	 */
	private Connection createConnection(IDBTransaction trans, String SQL) throws java.lang.Throwable {
		Connection connect = trans.getConnection(false);
		if (connect != null) {
			return connect;
		}
		Env env = trans.getEnv();
		boolean bUpdateDB = false;
		String lowerSql = (SQL == null) ? null : SQL.trim().toLowerCase();
		if (lowerSql != null) {
			if (!lowerSql.startsWith("update") && !lowerSql.startsWith("insert")) {
				if (lowerSql.startsWith("delete")) {
					bUpdateDB = true;
				}
			} else {
				bUpdateDB = true;
			}
		}

		connect = DBUtil.getConnection(env);
		connect.setAutoCommit(false);
		DebugUtil.debug(">db setAutoCommit false");

		connect.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);

		// Storing the connection here is what makes the early return above reuse it on later
		// calls.
		trans.setConnection(connect);
		return connect;
	}

	public Connection createConnection(IDBTransaction trans) throws Throwable {
		// Passing null SQL skips the statement-kind check.
		return createConnection(trans, null);
	}

	@Override
	public int executeUpdate(IDBTransaction trans, String sql) throws java.lang.Throwable {
		// Each statement helper gets its connection from createConnection, so the first call on a
		// transaction opens it and later calls reuse it.
		return DBUtil.executeUpdate(sql, createConnection(trans, sql));
	}

	@Override
	public int executePrepareUpdate(IDBTransaction trans, String sql, Object[] vPara) throws java.lang.Throwable {
		return DBUtil.executePrepareUpdate(sql, vPara, createConnection(trans, sql));
	}

	@Override
	public ResultSet getResultSet(IDBTransaction trans, String sql) throws java.lang.Throwable {
		return DBUtil.getResultSet(createConnection(trans, sql), sql);
	}

	@Override
	public ResultSet getResultSet(IDBTransaction trans, String sql, int startNo, int maxCount)
			throws java.lang.Throwable {
		// startNo and maxCount are passed straight to DBUtil to limit the rows read.
		return DBUtil.getResultSet(createConnection(trans, sql), sql, startNo, maxCount);
	}

	@Override
	public ResultSet getPrepareResultSet(IDBTransaction trans, String sql, Object[] vPara) throws java.lang.Throwable {
		return DBUtil.getPrepareResultSet(createConnection(trans, sql), sql, vPara);
	}

	/**
	 * Column metadata of view tables, keyed by meta key ignoring case and shared by all instances.
	 * Because of this cache the empty probe query runs once per key. Readers check it without the
	 * lock, and writers check it again under the lock before filling it.
	 */
	private static HashMapKeyIgnoreCase<ResultSetMetaData> CACHE_RSMD = new HashMapKeyIgnoreCase<ResultSetMetaData>();

	private String getCloudSearchRightsFilter(IContext context, BillDocument billdoc, int nTableIndex)
			throws Throwable {
		StringBuffer rightsFilter = new StringBuffer();

		BillMetaLinkedTable table = billdoc.getMetaTable();

		ArrayList<String> usedKeys = new ArrayList<String>();
		ArrayList<String> usedTableKeys = new ArrayList<String>();
		ArrayList<String> dictFldKeys = new ArrayList<String>();

		table.getUsedItemKey(nTableIndex, usedKeys, usedTableKeys, dictFldKeys);

		Env env = context.getEnv();
		for (String fldKey : dictFldKeys) {
			String whereClause = "";
			IDictionary dic = BKDictionarys.getDictInstance(env,
					((BillMetaField) table.MetaFields.Item(fldKey)).getItemKey(), whereClause, "", false);

			Integer[] childIDs = dic.getAllChildren();

			String upperKey = fldKey.toUpperCase();

			// The Java literal has four backslashes, so the text holds two, matching the escaping
			// applied to search terms for the JSON request.
			rightsFilter.append(" AND ( @" + upperKey + " : \\\\-1");

			int length = childIDs.length;
			// The OR before the first ID is only added when there are children. The loop then
			// joins the IDs with " OR @KEY : " and adds nothing after the last one.
			if (length != 0) {
				rightsFilter.append(" OR @" + upperKey + " : ");
			}

			for (int i = 0; i < length; i++) {
				int childID = childIDs[i];
				if (i + 1 == length) {
					rightsFilter.append(childID);
				} else {
					rightsFilter.append(childID + " OR @" + upperKey + " : ");
				}
			}

			rightsFilter.append(")");
		}

		String f = table.getCloudRightsFilter();
		if (!StringUtil.isBlankOrNull(f)) {
			// Brackets keep any OR inside the table filter from widening the whole query.
			rightsFilter.append(" AND ( " + f + " )");
		}

		return rightsFilter.toString();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public IntfType loadObject(IContext context, BillDocument billdoc, String sPara) throws Throwable {
		String metaKey = billdoc.getMetaKey();
		if (StringUtil.isBlankOrNull(metaKey)) {
			return null;
		}

		BillMetaLinkedTable table = billdoc.getMetaTable();
		if (!table.CloudSearch) {
			return null;
		}

		try {
			ParaCollection ps = billdoc.paraDictionary;
			StringBuffer filter = new StringBuffer();

			String term = null;
			// Terms are read from Term__searchFilter_0 up to size()-1 of the parameter collection.
			// Blank ones are skipped; each of the rest is added as " AND (term)", bracketed so that
			// its own OR stays inside it, with its backslashes and quotes escaped for the JSON
			// string of the request.
			for (int i = 0; i < ps.size(); i++) {
				term = ps.get("Term__searchFilter_" + i);
				if (!StringUtil.isBlankOrNull(term)) {
					filter.append(" AND (").append(term.replace("\\", "\\\\").replace("\"", "\\\"")).append(")");
				}
			}

			// Rights are always taken from table index 2 of the meta table.
			String cloudSearchRightsFilter = getCloudSearchRightsFilter(context, billdoc, 2);
			if (!StringUtil.isBlankOrNull(cloudSearchRightsFilter)) {
				// The rights filter begins with " AND " as the terms do, so it is appended without a
				// separator.
				filter.append(cloudSearchRightsFilter);
			}

			// The key searched as metaKey falls back to the meta table key when no cloud search
			// key is set.
			String cloudSearchKey = table.CloudSearchKey;
			if (StringUtil.isBlankOrNull(cloudSearchKey)) {
				cloudSearchKey = table.MetaTableKey;
			}

			IBillViewerIndexerInvoker tbvii = Factories.createBillViewerIndexerInvoker(null);
			Env env = billdoc.getEnv();
			// A fresh task ID is sent with every search.
			String taskID = UUID.randomUUID().toString();
			String searchvar = "*:*";
			String varValue = VarUtil.toString(VariableFacade.getVariable(env, "SEARCHVAR")).trim();
			if (!"".equals(varValue)) {
				searchvar = varValue;
			}
			
			int nTableIndex = table.getBillIDTableIndex();
			
			// Page size is the show-row count of the grid bound to the bill ID table.
			int nPageRowCount = table.getUIGrid(table.GetGridIndexByTableIndex(nTableIndex)).getShowRowCount();
			int nCurPage = 0;
			
			// The third comma-separated field of sPara is the page number. A shorter sPara throws,
			// and the catch block then leaves an empty row set.
			if (sPara != null) {
				String[] billParas = sPara.split(",");
				nCurPage = VarUtil.toInt(billParas[2]);
			}

			// currpage is sent as a row offset, not a page number: page 2 with 20 rows per page
			// sends currpage:40. With no terms, no rights, the default search variable and key X,
			// the query is {q:"*:* AND metaKey:X",pagesize:20,currpage:0}.
			Object[] paras = {
					"{q:\"" + searchvar + filter + " AND metaKey:"
							+ cloudSearchKey + "\",pagesize:" + nPageRowCount + ",currpage:" + nCurPage * nPageRowCount + "}", taskID };
			System.out.println("loadObject 全文检索条件:" + paras[0]);

			System.out.println("loadObject 同索引查询...");
			String results = tbvii.invokeSearchIndex(env, paras, true);
			JSONObject json = JSONObject.fromObject(results);

			// A reply with no success flag counts as successful.
			if (json.containsKey("docs") && (!json.containsKey("success") || json.getBoolean("success"))) {
				// The index reply supplies the page count and total hit count for the bill ID
				// table, so no count query is run.
				billdoc.setPageCount(nTableIndex, json.getInt("pageCount"));billdoc.setRowCount(nTableIndex, json.getInt("totalHit"));
				JSONArray docs = json.getJSONArray("docs");
				
				// tv is the view table and tb the base table it names. The bill ID table index of
				// each one locates the row set to read or fill.
				BillMetaLinkedTable tv = context.getMetaTable(metaKey);
				BillMetaLinkedTable tb = context.getMetaTable(tv.MetaTableKey);
				int dbLocationV = tv.getBillIDTableIndex();
				int dbLocationB = tb.getBillIDTableIndex();

				// An existing view row set is emptied row by row and batch-updated, so rows from a
				// previous page do not remain.
				BKRowSet rstTV = billdoc.getRst(dbLocationV);
				if (rstTV != null) {
					rstTV.bkBeforeFirst();
					while (rstTV.bkNext()) {
						rstTV.bkDeleteRow();
					}
					rstTV.bkUpdateBatch();
				} else {
					// With no row set yet, its columns come from a probe query, which returns no
					// rows because of the 1=2 condition. A table name starting with "=" is an
					// expression, evaluated through a temporary viewer.
					if (!CACHE_RSMD.containsKey(metaKey)) {
						synchronized (CACHE_RSMD) {
							if (!CACHE_RSMD.containsKey(metaKey)) {
								String tblName = tv.getTableName(new Integer[] {});
								if (tblName.startsWith("=")) {
									BillViewer bv = new BillViewer(App.getGlobalViewerMgr(), billdoc);
									tblName = bv.getUIExp().evaluateString(tblName.substring(1));
									bv.close();
								}
								String sSQL = "select * from " + tblName + " where 1=2";

								sSQL = ItemUtil.convertDBRightsSQL((MBillContext) context, sSQL);

								BKRowSet r = context.getPrepareResultSet(sSQL, null);
								ResultSetMetaData rmd = r.getMetaData();
								CACHE_RSMD.put(metaKey, rmd);
								r.close();
							}
						}
					}

					rstTV = new BKRowSet();
					rstTV.setMetaData((RowSetMetaData) CACHE_RSMD.get(metaKey));
					billdoc.setRst(dbLocationV, rstTV);
				}

				String[] columnNames = null;
				String docBillXML;
				BillDocument docTB;
				JSONObject docj;

				// Hits without the bill document field are skipped. The stored bill text uses the
				// cloud search key, so every occurrence is replaced with the base meta key before
				// it is loaded against the base table.
				for (int i = 0; i < docs.size(); i++) {
					docj = docs.getJSONObject(i);
					if (docj.containsKey(BILLDOC_KEY)) {
						docBillXML = docj.getString(BILLDOC_KEY);
						if (!StringUtil.isBlankOrNull(table.CloudSearchKey)) {
							docBillXML = StringUtil.replaceAll(docBillXML, table.CloudSearchKey, table.MetaTableKey);
						}

						docTB = new BillDocument(env, tb);
						docTB.loadFromStr(context.getBillMetaData(), docBillXML);

						BKRowSet rstTB = docTB.getRst(dbLocationB);

						if (rstTB.bkSize() > 0) {
							// Clearing the insert flag keeps the loaded rows from being treated as
							// new.
							rstTB.clearRowInsertFlag();
						}
						
						// Column names are read once from the view row set and reused for every
						// hit.
						if (columnNames == null) {
							String columnNamestr = rstTV.getAllColumnName();
							columnNames = columnNamestr.split(";");
						}

						// copy the columns both row sets share
						rstTB.bkBeforeFirst();
						while (rstTB.bkNext()) {
							rstTV.bkInsertRow();

							for (String colName : columnNames) {
								// Only columns that also exist in the base row set are copied; the
								// rest of the new row is left unset.
								if (rstTB.existColumn(colName)) {
									rstTV.bkUpdateObject(colName, rstTB.bkGetObject(colName));
								}
							}
						}
					}
				}

				int size = rstTV.bkSize();
				System.out.println("loadObject 全文检索记录数:" + size);
				if (size > 0) {
					// Pending inserts are applied before sorting, and the rows are ordered by bill
					// number.
					rstTV.bkUpdateBatch();
					rstTV.bkSort("BILLNO");
				}

				return IntfType.INTERCEPT;
			}
			return null;
		} catch (Throwable e) {
			DebugUtil.error(e);

			BillMetaLinkedTable tv = context.getMetaTable(metaKey);
			BillMetaLinkedTable tb = context.getMetaTable(tv.MetaTableKey);
			int dbLocationV = tv.getBillIDTableIndex();
			int dbLocationB = tb.getBillIDTableIndex();

			BKRowSet rstTV = billdoc.getRst(dbLocationV);
			if (rstTV == null) {
				// Builds the same empty view row set as the no-row-set branch above, so callers
				// still get a row set after a failed search.
				if (!CACHE_RSMD.containsKey(billdoc.getMetaKey())) {
					synchronized (CACHE_RSMD) {
						if (!CACHE_RSMD.containsKey(billdoc.getMetaKey())) {
							String tblName = tv.getTableName(new Integer[] {});
							if (tblName.startsWith("=")) {
								BillViewer bv = new BillViewer(App.getGlobalViewerMgr(), billdoc);
								tblName = bv.getUIExp().evaluateString(tblName.substring(1));
								bv.close();
							}
							String sSQL = "select * from " + tblName + " where 1=2";

							sSQL = ItemUtil.convertDBRightsSQL((MBillContext) context, sSQL);

							BKRowSet r = context.getPrepareResultSet(sSQL, null);
							ResultSetMetaData rmd = r.getMetaData();
							CACHE_RSMD.put(metaKey, rmd);
							r.close();
						}
					}
				}

				rstTV = new BKRowSet();
				rstTV.setMetaData((RowSetMetaData) CACHE_RSMD.get(metaKey));
				billdoc.setRst(dbLocationV, rstTV);
			}

			return IntfType.INTERCEPT;
		}
	}

	@Override
	public void afterLoadObject(IContext context, BillDocument billdoc, String sPara) {

	}

	@Override
	public IntfType saveObject(IContext context, BillDocument billdoc, boolean checkRights) {
		return null;
	}

	@Override
	public void afterSaveObject(IContext context, BillDocument billdoc, boolean checkRights) {

	}

	@Override
	public IntfType deleteObject(IContext context, BillDocument billdoc) {
		return null;
	}

	@Override
	public void afterDeleteObject(IContext context, BillDocument billdoc) {

	}

	@Override
	public IntfType loadTableData(IContext context, BillMetaData metaData, BillDocument billdoc,
			BillMetaFieldCollection oDicFlds, int nGrid, int nTableIndex, BillMetaTablePropItem tablePropItem,
			String sDetailLbl, boolean bAllData, int nCurPage, int nPageCount, int nShowRowCount) throws Throwable {
		return null;
	}

	@Override
	public BKRowSet getResultSet(IContext context, BillDocument billdoc, int nGridIndex, int nTableIndex,
			boolean bAllData, int nCurPage, int nPageCount, int nShowRowCount, int nViewLineCount, String sSQL) {
		if (billdoc != null) {
			billdoc.paraDictionary.put("SQL_" + nTableIndex, sSQL);
		}
		return null;
	}

	@SuppressWarnings("unused")
	private void cloneRow(BKRowSet src, BKRowSet dest) throws SQLException {
		dest.bkInsertRow();

		int columnCount = src.getMetaData().getColumnCount();
		for (int i = 0; i < columnCount; i++) {
			dest.bkUpdateObject(i + 1, src.bkGetObject(i + 1));
		}
		dest.clearRowInsertFlag();
	}

	@Override
	public IntfType getPageCount(IContext context, BillDocument billdoc, int nShowRowCount, int nTableIndex,
			String sSQL, RefParameter<Integer> lID) {
		//在loadObject中已经拥有总条目数了。
		return null;
	}

	@Override
	public IntfType doInitialize(IContext context, String sKey) {
		return null;
	}

	@Override
	public IntfType doSaveByID(IContext context, String sKey, String sFormula, String sErrDes,
			RefParameter<BKRowSet[]> aRst, String sDoc, RefParameter<Integer> lID) {
		return null;
	}

	@Override
	public IntfType doDeleteByID(IContext context, String sKey, Integer lID, RefParameter<BKRowSet[]> aRst,
			String sFormula, String sErrDes, String sDoc) {
		return null;
	}

	@Override
	public IntfType doOpenByID(IContext context, String sKey, Integer billID, RefParameter<BKRowSet[]> aRst,
			boolean useDoc) {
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
	public IntfType doAssignByIDs(IContext context, String sKey, String sIDs, String sCorpIDs, String sFieldNames,
			RefParameter<BKRowSet[]> aRet) {
		return null;
	}

	@Override
	public IntfType doRecoverByID(IContext context, String sKey, Integer lID, RefParameter<BKRowSet[]> aRst) {
		return null;
	}

	/**
	 * Field name in each search hit that holds the serialized bill document.
	 */
	public static final String BILLDOC_KEY = "@" + "__" + "BILLDOC";

	@Override
	public void close() throws IOException {

	}

}
