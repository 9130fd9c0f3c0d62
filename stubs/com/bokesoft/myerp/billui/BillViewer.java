// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billui;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billmeta.BillMetaField;
import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.billui.function.IUIFunction;
import com.bokesoft.myerp.common.DebugUtil;
import com.bokesoft.myerp.common.HashMapKeyIgnoreCase;
import com.bokesoft.myerp.common.datatype.VarUtil;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.common.ui.IBillViewer;
import com.bokesoft.myerp.core.BillMidLib;
import com.bokesoft.myerp.mid.web.billui.WebBillViewerContainer;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;


/**
 * A bill's view: its document, its variables, the values it shows (by key, whatever its case) and
 * its formula evaluator; it is in the web tier's container from its making to its closing.
 */
public class BillViewer implements IBillViewer, AutoCloseable {
	private final BillDocument doc;
	private final String viewID = UUID.randomUUID().toString();
	private final UIVariable variables = new UIVariable();
	private final Map<String, Object> values = new HashMapKeyIgnoreCase<Object>();
	private final BillUIExp uiExp = new BillUIExp(this);
	private final Map<String, Object> uiActions = new HashMap<String, Object>();
	private IUIFunction uiFunction;

	public BillViewer(IBillViewerMgr mgr, BillDocument doc) {
		this.doc = doc;
		Env env = getEnv();
		WebBillViewerContainer.put(env == null ? null : env.getClientID(), env == null ? null : env.getContextID(), this);
	}

	public BillMetaLinkedTable getMetaTable() {
		return doc.getMetaTable();
	}

	public String getMetaKey() {
		return getMetaTable().Key;
	}

	public BillDocument getBillDoc() {
		return doc;
	}

	public Env getEnv() {
		return doc.getEnv();
	}

	public String getClientID() {
		return String.valueOf(getEnv().getClientID());
	}

	public String getDSNSessionID() {
		return getEnv().getDSNSessionID();
	}

	public String getViewID() {
		return viewID;
	}

	public BillUIExp getUIExp() {
		return uiExp;
	}

	/** The custom actions the viewer's formulas call, by class name. */
	public Map<String, Object> getUIDynamicClsInstance() {
		return uiActions;
	}

	/** The viewer's own formula function (null: none). */
	public void setUIFunction(IUIFunction uiFunction) {
		this.uiFunction = uiFunction;
	}

	IUIFunction getUIFunction() {
		return uiFunction;
	}

	public UIVariable getUIVariable() {
		return variables;
	}

	public void setValue(String key, Object value) {
		values.put(key, value);
	}

	/** As setValue(key, value); the two flags are not used here. */
	public void setValue(String key, boolean flag1, boolean flag2, Object value) {
		setValue(key, value);
	}

	public Object getValue(String key) {
		return values.get(key);
	}

	/** The text a field shows: its value's. */
	public String getCaption(String key) {
		return VarUtil.toString(getValue(key));
	}

	public Object evaluate(String exp, String caption) throws Throwable {
		return uiExp.evaluate(exp, caption);
	}

	public Object evaluateUIExp(String exp) throws Throwable {
		return uiExp.evaluate(exp, "");
	}

	/**
	 * "OpenBill" loads the bill by its filters; "New" loads it if it is not, then gives each head
	 * table a row dated now; "UIClose" closes the view. The forms engine's other operations only log.
	 */
	public Object doUIOpteration(String opt) throws Throwable {
		switch (opt.toLowerCase()) {
		case "openbill" -> BillMidLib.MBillContext_MidSubOperation(doc, "LoadObject", getEnv());
		case "new" -> newBill();
		case "uiclose" -> close();
		default -> DebugUtil.debug("BillViewer." + opt);
		}
		return true;
	}

	private void newBill() throws Throwable {
		if (doc.getRst(0) == null)
			BillMidLib.MBillContext_MidSubOperation(doc, "LoadObject", getEnv());
		for (int i = 0; i < getMetaTable().getTableCount(); i++) {
			BKRowSet rst = doc.getRst(i);
			if (getMetaTable().isHead(i)) {
				rst.bkInsertRow();
				if (rst.existColumn("BILLDATE"))
					rst.bkUpdateObject("BILLDATE", new Timestamp(System.currentTimeMillis()));
			}
		}
	}

	public UIOperationCenter getUIOperationCenter() {
		return new UIOperationCenter();
	}

	/** Shows the bill: each head field takes its value from the first row of its table. */
	public void showBill(boolean editable, boolean refresh) throws SQLException {
		for (BillMetaField f : getMetaTable().HeadFields) {
			BKRowSet rst = doc.getRst(f.getTableIndex());
			if (rst != null && rst.bkFirst())
				values.put(f.Key, rst.bkGetObject(f.DBColumnName));
		}
	}

	public void show(boolean editable, boolean refresh) throws SQLException {
		showBill(editable, refresh);
	}

	/** The grid cell in focus: the values here are the head's, so it is not kept. */
	public void setActiveGrid(int grid) {
	}

	public void setActiveRow(int row) {
	}

	public int getFirstDataRow() {
		return 1;
	}

	/** The grid's last data row: the size of the row set at the grid's index. */
	public int getLastDataRow(int grid) throws SQLException {
		return doc.getRst(grid).bkSize();
	}

	@Override
	public void close() {
		WebBillViewerContainer.remove(this);
	}

	/** The bill's form: a plain label with the bill's key and caption. */
	public BillUIForm getBillUIForm() {
		return new BillUIForm(getMetaKey() + " " + getMetaTable().Caption);
	}

	public class UIOperationCenter {
		public Object doOpt(String opt) throws Throwable {
			return doUIOpteration(opt);
		}

		public EntryUIOperation getEntryUIOperation() {
			return new EntryUIOperation();
		}
	}

	/** The bill's entry: it shows the bill in the viewer it runs on. */
	public static class EntryUIOperation {
		public BillViewer doOpt(BillViewer viewer) throws SQLException {
			viewer.showBill(false, false);
			return viewer;
		}
	}

	/** The viewer's variables: any object, read back as itself or as text. */
	public static class UIVariable {
		private final Map<String, Object> map = new HashMap<String, Object>();

		public void put(String key, Object value) {
			map.put(key, value);
		}

		public Object getObject(String key) {
			return map.get(key);
		}

		public String get(String key) {
			return VarUtil.toString(map.get(key));
		}
	}
}
