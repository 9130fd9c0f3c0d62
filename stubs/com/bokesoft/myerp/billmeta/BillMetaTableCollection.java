// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billmeta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BillMetaTableCollection implements Serializable {
	private static final long serialVersionUID = 1L;
	private final List<BillMetaTable> tables = new ArrayList<BillMetaTable>();

	void add(BillMetaTable table) {
		tables.add(table);
	}

	public int Count() {
		return tables.size();
	}

	/** The table of this key, whatever its case; null when there is none. */
	public Object Item(String key) {
		for (BillMetaTable t : tables)
			if (t.getLinkedTable().Key.equalsIgnoreCase(key))
				return t;
		return null;
	}

	/** The keys of the tables. */
	@Override
	public String toString() {
		return tables.stream().map(t -> t.getLinkedTable().Key).toList().toString();
	}
}
