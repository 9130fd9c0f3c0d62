// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billui;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.common.datatype.VarUtil;
import com.bokesoft.myerp.common.midproxy.Env;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** A bill's view: its document, its variables, the values it shows and its formula evaluator. */
public class BillViewer implements AutoCloseable {
	private final BillDocument doc;
	private final String viewID = UUID.randomUUID().toString();
	private final UIVariable variables = new UIVariable();
	private final Map<String, Object> values = new HashMap<String, Object>();
	private final BillUIExp uiExp = new BillUIExp(this);
	private int activeGrid, activeRow;

	public BillViewer(IBillViewerMgr mgr, BillDocument doc) {
		this.doc = doc;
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

	public String getViewID() {
		return viewID;
	}

	public BillUIExp getUIExp() {
		return uiExp;
	}

	public UIVariable getUIVariable() {
		return variables;
	}

	public void setValue(String key, Object value) {
		values.put(key, value);
	}

	public Object getValue(String key) {
		return values.get(key);
	}

	public void showBill(boolean editable, boolean refresh) {
	}

	public void setActiveGrid(int grid) {
		activeGrid = grid;
	}

	public void setActiveRow(int row) {
		activeRow = row;
	}

	public int getFirstDataRow() {
		return 1;
	}

	/** The grid's last data row: the size of the row set at the grid's index. */
	public int getLastDataRow(int grid) throws java.sql.SQLException {
		return doc.getRst(grid).bkSize();
	}

	@Override
	public void close() {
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
