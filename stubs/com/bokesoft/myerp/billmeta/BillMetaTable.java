// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billmeta;

import java.io.Serializable;

public class BillMetaTable implements Serializable {
	private static final long serialVersionUID = 1L;
	private final BillMetaLinkedTable linkedTable;

	BillMetaTable(BillMetaLinkedTable linkedTable) {
		this.linkedTable = linkedTable;
	}

	public BillMetaLinkedTable getLinkedTable() {
		return linkedTable;
	}
}
