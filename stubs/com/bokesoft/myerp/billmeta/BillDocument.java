// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billmeta;

import com.bokesoft.myerp.common.ParaCollection;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.common.rowset.RowSet2XML;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Objects;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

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

	/**
	 * The bill as XML, as loadFromStr reads it: &lt;BillDocument Key Filter0 ...&gt; with one &lt;Rst&gt;
	 * a table, holding its row set (RowSet2XML) or vartype="nothing".
	 */
	public String saveToStr() throws Throwable {
		Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		d.appendChild(toElement(d));
		return RowSet2XML.toXML(d);
	}

	/** The bill as a BillDocument element of d; nothing but vartype="nothing" for null. */
	static Element toElement(Document d, BillDocument doc) throws SQLException {
		if (doc != null)
			return doc.toElement(d);
		Element e = d.createElement("BillDocument");
		e.setAttribute("vartype", "nothing");
		return e;
	}

	private Element toElement(Document d) throws SQLException {
		Element e = d.createElement("BillDocument");
		if (metaTable != null)
			e.setAttribute("Key", metaTable.Key);
		for (int i = 0; rsts != null && i < rsts.length; i++) {
			if (filters[i] != null)
				e.setAttribute("Filter" + i, filters[i]);
			Element rst = (Element) e.appendChild(d.createElement("Rst"));
			if (rsts[i] == null)
				rst.setAttribute("vartype", "nothing");
			else
				rst.appendChild(RowSet2XML.toElement(d, rsts[i]));
		}
		return e;
	}

	public void loadFromStr(BillMetaData metaData, String s) throws Throwable {
		load(metaData, RowSet2XML.parse(s));
	}

	/** Takes the bill of a BillDocument element (toElement): its metadata by its key, its filters and row sets. */
	void load(BillMetaData metaData, Element e) throws SQLException {
		if (e.hasAttribute("Key"))
			metaTable = metaData.getMetaTable(e.getAttribute("Key"));
		NodeList l = e.getElementsByTagName("Rst");
		rsts = new BKRowSet[l.getLength()];
		filters = new String[rsts.length];
		for (int i = 0; i < rsts.length; i++) {
			Element rst = (Element) l.item(i);
			filters[i] = e.hasAttribute("Filter" + i) ? e.getAttribute("Filter" + i) : null;
			rsts[i] = rst.hasAttribute("vartype") ? null : RowSet2XML.fromElement((Element) rst.getElementsByTagName("RowSet").item(0));
		}
	}
}
