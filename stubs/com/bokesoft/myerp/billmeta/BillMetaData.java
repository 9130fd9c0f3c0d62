// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billmeta;

import com.bokesoft.myerp.common.IFileResolver;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The bills' metadata, read from a BillMeta.xml: a Table element a bill, an Rst element a table index. */
public class BillMetaData implements Serializable {
	private static final long serialVersionUID = 1L;
	/** All bills; then those by kind: plain bills (no Type), management bills (Mgt), the others (items). */
	public BillMetaTableCollection MetaTables, MetaBills, MetaMgts, MetaOtherTables;
	/** The CreateSql elements: a table's statements for a new database. */
	public BillMetaLinkedTable.Items<BillMetaCreateSql> MetaCreateSqlCollection;

	/** Empty metadata, for readExternal to fill; the resolver is not kept. */
	public BillMetaData(IFileResolver resolver) {
	}

	public BillMetaData(File file) throws Exception {
		read(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement());
	}

	/** Takes the tables of the Table elements under e, and its CreateSql elements, in place of those it had. */
	public void read(Element e) {
		MetaTables = new BillMetaTableCollection();
		MetaBills = new BillMetaTableCollection();
		MetaMgts = new BillMetaTableCollection();
		MetaOtherTables = new BillMetaTableCollection();
		MetaCreateSqlCollection = new BillMetaLinkedTable.Items<BillMetaCreateSql>();
		NodeList tables = e.getElementsByTagName("Table");
		for (int i = 0; i < tables.getLength(); i++) {
			BillMetaTable t = new BillMetaTable(new BillMetaLinkedTable((Element) tables.item(i)));
			EBillTableType type = t.getLinkedTable().TableType;
			MetaTables.add(t);
			(type == null ? MetaBills : type == EBillTableType.ebttMgt ? MetaMgts : MetaOtherTables).add(t);
		}
		NodeList sqls = e.getElementsByTagName("CreateSql");
		for (int i = 0; i < sqls.getLength(); i++)
			MetaCreateSqlCollection.add(new BillMetaCreateSql((Element) sqls.item(i)));
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(MetaTables);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		MetaTables = (BillMetaTableCollection) in.readObject();
	}

	/** The linked table of the bill with this key; an error names a key that is not there. */
	public BillMetaLinkedTable getMetaTable(String key) {
		BillMetaTable t = (BillMetaTable) MetaTables.Item(key);
		if (t == null)
			throw new IllegalArgumentException("no bill metadata for " + key);
		return t.getLinkedTable();
	}
}
