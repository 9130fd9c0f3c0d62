// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billmeta;

import com.bokesoft.myerp.common.RefParameter;

import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** A table's statements for a new database, from a CreateSql element: its Index statements. */
public class BillMetaCreateSql implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String table;
	private final String[] indexes;

	BillMetaCreateSql(Element e) {
		table = e.getAttribute("Table");
		NodeList l = e.getElementsByTagName("Index");
		indexes = new String[l.getLength()];
		for (int i = 0; i < indexes.length; i++)
			indexes[i] = l.item(i).getTextContent();
	}

	public void GetIndex(RefParameter<String[]> sqls) {
		sqls.refValue = indexes.clone();
	}

	@Override
	public String toString() {
		return table;
	}
}
