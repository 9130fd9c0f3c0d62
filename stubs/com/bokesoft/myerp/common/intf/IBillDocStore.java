// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.intf;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billmeta.BillMetaData;
import com.bokesoft.myerp.billmeta.BillMetaFieldCollection;
import com.bokesoft.myerp.billmeta.BillMetaTablePropItem;
import com.bokesoft.myerp.common.RefParameter;
import com.bokesoft.myerp.common.rowset.BKRowSet;

import java.io.Closeable;
import java.sql.Connection;
import java.sql.ResultSet;

/** Where bills load from and save to (intf.IBillDocStore): a hook answering INTERCEPT did the work. */
public interface IBillDocStore extends Closeable {
	void closeConnection(IDBTransaction trans);

	Connection createConnection(IDBTransaction trans) throws Throwable;

	int executeUpdate(IDBTransaction trans, String sql) throws Throwable;

	int executePrepareUpdate(IDBTransaction trans, String sql, Object[] params) throws Throwable;

	ResultSet getResultSet(IDBTransaction trans, String sql) throws Throwable;

	ResultSet getResultSet(IDBTransaction trans, String sql, int startNo, int maxCount) throws Throwable;

	ResultSet getPrepareResultSet(IDBTransaction trans, String sql, Object[] params) throws Throwable;

	IntfType loadObject(IContext context, BillDocument doc, String para) throws Throwable;

	void afterLoadObject(IContext context, BillDocument doc, String para);

	IntfType saveObject(IContext context, BillDocument doc, boolean checkRights);

	void afterSaveObject(IContext context, BillDocument doc, boolean checkRights);

	IntfType deleteObject(IContext context, BillDocument doc);

	void afterDeleteObject(IContext context, BillDocument doc);

	IntfType loadTableData(IContext context, BillMetaData metaData, BillDocument doc, BillMetaFieldCollection dicFields, int grid,
			int tableIndex, BillMetaTablePropItem tableProp, String detailLabel, boolean allData, int curPage, int pageCount,
			int showRowCount) throws Throwable;

	BKRowSet getResultSet(IContext context, BillDocument doc, int gridIndex, int tableIndex, boolean allData, int curPage,
			int pageCount, int showRowCount, int viewLineCount, String sql);

	IntfType getPageCount(IContext context, BillDocument doc, int showRowCount, int tableIndex, String sql, RefParameter<Integer> id);

	IntfType doInitialize(IContext context, String key);

	IntfType doSaveByID(IContext context, String key, String formula, String errDes, RefParameter<BKRowSet[]> rsts, String doc,
			RefParameter<Integer> id);

	IntfType doDeleteByID(IContext context, String key, Integer id, RefParameter<BKRowSet[]> rsts, String formula, String errDes,
			String doc);

	IntfType doOpenByID(IContext context, String key, Integer billID, RefParameter<BKRowSet[]> rsts, boolean useDoc);

	IntfType doOpenForAllByID(IContext context, String key, Integer id, RefParameter<BKRowSet[]> rsts);

	IntfType doStartUseByID(IContext context, String key, Integer id);

	IntfType doAssignByIDs(IContext context, String key, String ids, String corpIDs, String fieldNames, RefParameter<BKRowSet[]> rsts);

	IntfType doRecoverByID(IContext context, String key, Integer id, RefParameter<BKRowSet[]> rsts);
}
