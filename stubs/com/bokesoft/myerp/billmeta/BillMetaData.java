// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billmeta;

import java.io.File;
import java.io.Serializable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The bills' metadata, read from a BillMeta.xml: a Table element a bill, an Rst element a table index. */
public class BillMetaData implements Serializable {
	private static final long serialVersionUID = 1L;
	public BillMetaTableCollection MetaTables;

	public BillMetaData() {
	}

	public BillMetaData(File file) throws Exception {
		MetaTables = new BillMetaTableCollection();
		NodeList tables = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("Table");
		for (int i = 0; i < tables.getLength(); i++)
			MetaTables.add(new BillMetaTable(new BillMetaLinkedTable((Element) tables.item(i))));
	}

	/** The linked table of the bill with this key; an error names a key that is not there. */
	public BillMetaLinkedTable getMetaTable(String key) {
		BillMetaTable t = (BillMetaTable) MetaTables.Item(key);
		if (t == null)
			throw new IllegalArgumentException("no bill metadata for " + key);
		return t.getLinkedTable();
	}
}
