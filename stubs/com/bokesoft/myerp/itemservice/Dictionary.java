// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.itemservice;

import com.bokesoft.myerp.billmeta.BillMetaTable;
import com.bokesoft.myerp.common.EnumItemMatchMask;
import com.bokesoft.myerp.common.datatype.VarUtil;
import com.bokesoft.myerp.common.intf.IFilterData;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.exception.BKException;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.BillMidLib.MBillMetaData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A dictionary over the ID table of its key's bill metadata, or, without metadata, the table named
 * by its key: items by their ID column, a tree by PARENTID (0 under the root). The where clause (a
 * SQL condition) holds for every item; the current filter (a SQL condition, "#" before it marks it
 * as one) holds where a caller hands it in.
 */
public class Dictionary implements IDictionary {
	public static final NodeType BRANCH_WITH_CHILD = NodeType.BRANCH_WITH_CHILD, LEAF = NodeType.LEAF;
	private final Env env;
	private final String key, table, where;
	private IFilterData curFilter;

	public Dictionary(Env env, String key, String whereClause, IDictionaryMgr mgr, boolean b) {
		this.env = env;
		this.key = key;
		BillMetaTable meta = (BillMetaTable) MBillMetaData.getBillMetaData().MetaTables.Item(key);
		table = meta == null ? key : meta.getLinkedTable().getDBTable(meta.getLinkedTable().getBillIDTableIndex());
		where = whereClause == null || whereClause.isBlank() ? "" : " and (" + whereClause + ")";
	}

	/** A filter: the SQL condition the items must meet. */
	private record Filter(String condition) implements IFilterData {
	}

	/** The filter callers read back with getCurFilter; blank for none. */
	void setCurFilter(String filter) {
		curFilter = filter == null || filter.isBlank() ? null : new Filter(filter.startsWith("#") ? filter.substring(1) : filter);
	}

	public int locate(String value, String field) throws Throwable {
		return VarUtil.toInt(first("select ID from " + table + " where " + field + " = ?" + where + " order by ID", value));
	}

	public int locate(String value, String field, IFilterData filter, EnumItemMatchMask mask) throws Throwable {
		return locate(value, field);
	}

	public Integer[] getAllChildren() {
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = -1; i < ids.size(); i++)
			ids.addAll(Arrays.asList(getChildren(i < 0 ? 0 : ids.get(i), null, null)));
		return ids.toArray(new Integer[0]);
	}

	public Object getFieldValue(int id, String field) {
		int dot = field.indexOf('.');
		if (dot < 0)
			return first("select " + field + " from " + table + " where ID = ?", id);
		try {
			BKRowSet rst = query("select " + field.substring(dot + 1) + " from " + field.substring(0, dot) + " where ID = ?", id);
			Object[] values = new Object[rst.bkSize()];
			for (int i = 0; rst.bkNext(); i++)
				values[i] = rst.bkGetObject(1);
			return values;
		} catch (Throwable e) {
			throw BKException.dealEx(e);
		}
	}

	public Object getCtlValue(int id, String field) {
		return getFieldValue(id, field);
	}

	public String getCaption() {
		return MBillMetaData.getMetaTable(key).Caption;
	}

	public int getTLeft(int id) {
		return VarUtil.toInt(getFieldValue(id, "TLEFT"));
	}

	public int getTRight(int id) {
		return VarUtil.toInt(getFieldValue(id, "TRIGHT"));
	}

	public IFilterData getCurFilter() {
		return curFilter;
	}

	public Integer[] getChildren(int parent, IFilterData filter, EnumItemMatchMask mask) {
		try {
			String condition = filter instanceof Filter f ? " and (" + f.condition() + ")" : "";
			BKRowSet rst = query("select ID from " + table + " where PARENTID = ?" + where + condition + " order by ID", parent);
			Integer[] ids = new Integer[rst.bkSize()];
			for (int i = 0; i < ids.length && rst.bkNext(); i++)
				ids[i] = rst.bkGetInt(1);
			return ids;
		} catch (Throwable e) {
			throw BKException.dealEx(e);
		}
	}

	public boolean hasChild(int id) {
		return getChildren(id, null, null).length > 0;
	}

	/** The first child's id, 0 when there is none. */
	public int moveFirstChild(int id) {
		Integer[] c = getChildren(id, null, null);
		return c.length > 0 ? c[0] : 0;
	}

	/** The next sibling's id, 0 after the last. */
	public int moveNext(int id) {
		Integer[] s = getChildren(VarUtil.toInt(getFieldValue(id, "PARENTID")), null, null);
		int i = Arrays.asList(s).indexOf(id);
		return i >= 0 && i + 1 < s.length ? s[i + 1] : 0;
	}

	public boolean hasNext(int id) {
		return moveNext(id) != 0;
	}

	/** The first column of the first row, null when there is no row. */
	private Object first(String sql, Object value) {
		try {
			BKRowSet rst = query(sql, value);
			return rst.bkFirst() ? rst.bkGetObject(1) : null;
		} catch (Throwable e) {
			throw BKException.dealEx(e);
		}
	}

	private BKRowSet query(String sql, Object value) throws Throwable {
		try (MBillContext context = new MBillContext(env)) {
			return context.getPrepareResultSet(sql, new Object[] { value });
		}
	}
}
