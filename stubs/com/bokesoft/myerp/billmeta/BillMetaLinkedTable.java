// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billmeta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A bill's tables: the row set at each index saves to a database table; a head table gets a row
 * when a new bill is made.
 */
public class BillMetaLinkedTable implements Serializable {
	private static final long serialVersionUID = 1L;
	public String Key;
	private final List<String> dbTables = new ArrayList<String>();
	private final List<Boolean> heads = new ArrayList<Boolean>();

	BillMetaLinkedTable(Element table) {
		Key = table.getAttribute("Key");
		NodeList rsts = table.getElementsByTagName("Rst");
		for (int i = 0; i < rsts.getLength(); i++) {
			Element rst = (Element) rsts.item(i);
			dbTables.add(rst.getAttribute("Table"));
			heads.add(Boolean.parseBoolean(rst.getAttribute("Head")));
		}
	}

	public int getTableCount() {
		return dbTables.size();
	}

	public String getDBTable(int index) {
		return dbTables.get(index);
	}

	public boolean isHead(int index) {
		return heads.get(index);
	}
}
