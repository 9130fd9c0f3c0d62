// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billmeta;

import com.bokesoft.myerp.common.ByteUtil;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.rowset.BKRowSet;

import java.io.Serializable;
import java.util.Base64;

/** A bill's data: one row set a table index of its metadata, with the filters it loads by. */
public class BillDocument implements Serializable {
	private static final long serialVersionUID = 1L;
	private final Env env;
	private BillMetaLinkedTable metaTable;
	private BKRowSet[] rsts;
	private String[] filters;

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

	public BKRowSet getRst(int index) {
		return rsts[index];
	}

	public void setRst(int index, BKRowSet rst) {
		rsts[index] = rst;
	}

	public void setTableFilter(int index, String filter) {
		filters[index] = filter;
	}

	public String getTableFilter(int index) {
		return filters[index];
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
