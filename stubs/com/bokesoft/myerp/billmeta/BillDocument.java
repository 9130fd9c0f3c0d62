// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billmeta;

import com.bokesoft.myerp.common.ByteUtil;
import com.bokesoft.myerp.common.ParaCollection;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.rowset.BKRowSet;

import java.io.Serializable;
import java.util.Base64;
import java.util.Objects;

/** A bill's data: one row set a table index of its metadata, with the filters it loads by. */
public class BillDocument implements Serializable {
	private static final long serialVersionUID = 1L;
	private final Env env;
	private BillMetaLinkedTable metaTable;
	private BKRowSet[] rsts;
	private String[] filters;
	private String filter;
	private int billID;
	/** The bill's named parameters (the list's search terms, the SQL a table was read by). */
	public final ParaCollection paraDictionary = new ParaCollection();

	public BillDocument(Env env) {
		this.env = env;
	}

	public BillDocument(Env env, BillMetaLinkedTable metaTable) {
		this.env = env;
		this.metaTable = metaTable;
		rsts = new BKRowSet[metaTable.getTableCount()];
		filters = new String[rsts.length];
	}

	public Env getEnv() {
		return env;
	}

	public BillMetaLinkedTable getMetaTable() {
		return metaTable;
	}

	public String getMetaKey() {
		return metaTable == null ? null : metaTable.Key;
	}

	/** The pages of a table's rows: this stand-in pages nothing, so it keeps no count. */
	public void setPageCount(int index, int pageCount) {
	}

	/** The rows a table has in all, beyond those loaded: this stand-in pages nothing, so it keeps no count. */
	public void setRowCount(int index, int rowCount) {
	}

	public BKRowSet getRst(int index) {
		return rsts[index];
	}

	public void setRst(int index, BKRowSet rst) {
		rsts[index] = rst;
	}

	public void setTableFilter(int index, String filter) {
		filters[index] = filter;
	}

	/** The table's own filter, else the bill's. */
	public String getTableFilter(int index) {
		return filters[index] != null ? filters[index] : filter;
	}

	/** The bill's filter: every table without its own filter loads by it. */
	public void setFilter(String filter) {
		this.filter = filter;
	}

	/** The tables' filters, joined by ";". */
	public String getAllTableFilter() {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < filters.length; i++)
			b.append(i > 0 ? ";" : "").append(Objects.toString(getTableFilter(i), ""));
		return b.toString();
	}

	public int getBillID() {
		return billID;
	}

	public void setBillID(int billID) {
		this.billID = billID;
	}

	/** Sets the field's column in the current row of its table. */
	public void SetFieldValueByKey(String key, Object value) throws Throwable {
		BillMetaField f = metaTable.MetaFields.Item(key);
		getRst(f.getTableIndex()).bkUpdateObject(f.DBColumnName, value);
	}

	/** The metadata and row sets as text, as loadFromStr reads them. */
	public String saveToStr() throws Throwable {
		return Base64.getEncoder().encodeToString(ByteUtil.toBytes(new Object[] { metaTable, rsts, filters }));
	}

	public void loadFromStr(BillMetaData metaData, String s) throws Throwable {
		Object[] o = (Object[]) ByteUtil.toObject(Base64.getDecoder().decode(s));
		metaTable = (BillMetaLinkedTable) o[0];
		rsts = (BKRowSet[]) o[1];
		filters = (String[]) o[2];
	}
}
