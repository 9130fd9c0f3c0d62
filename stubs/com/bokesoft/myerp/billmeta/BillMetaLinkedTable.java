// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billmeta;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A bill's tables: the row set at each index saves to a database table; a head table gets a row
 * when a new bill is made.
 */
public class BillMetaLinkedTable implements Serializable {
	private static final long serialVersionUID = 1L;
	public String Key, Caption;
	/** From the Table's Type attribute; null for a plain bill. */
	public EBillTableType TableType;
	/** The bill's fields (Field elements of its tables); HeadFields those of its head tables. */
	public final Fields MetaFields = new Fields();
	public final List<BillMetaField> HeadFields = new ArrayList<BillMetaField>();
	/** The bill's tables, each naming its database table. */
	public final Items<PropItem> PropItems = new Items<PropItem>();
	private final List<Boolean> heads = new ArrayList<Boolean>();
	/**
	 * From the Table's attributes: CloudSearch, a list view filled from the search index;
	 * MetaTableKey, the bill its rows come from; CloudSearchKey, that bill's key in the index;
	 * CloudRightsFilter, a search condition of the rights; ShowRowCount, the rows a page shows.
	 */
	public boolean CloudSearch;
	public String CloudSearchKey, MetaTableKey;
	private String cloudRightsFilter;
	private int showRowCount;

	/** An empty table of the metadata, for readExternal to fill. */
	public BillMetaLinkedTable(BillMetaData metaData) {
	}

	BillMetaLinkedTable(Element table) {
		Key = table.getAttribute("Key");
		Caption = table.getAttribute("Caption");
		TableType = table.hasAttribute("Type") ? EBillTableType.valueOf("ebtt" + table.getAttribute("Type")) : null;
		CloudSearch = Boolean.parseBoolean(table.getAttribute("CloudSearch"));
		CloudSearchKey = table.getAttribute("CloudSearchKey");
		MetaTableKey = table.getAttribute("MetaTableKey");
		cloudRightsFilter = table.getAttribute("CloudRightsFilter");
		showRowCount = table.hasAttribute("ShowRowCount") ? Integer.parseInt(table.getAttribute("ShowRowCount")) : 0;
		NodeList rsts = table.getElementsByTagName("Rst");
		for (int i = 0; i < rsts.getLength(); i++) {
			Element rst = (Element) rsts.item(i);
			PropItems.add(new PropItem(rst.getAttribute("Table")));
			heads.add(Boolean.parseBoolean(rst.getAttribute("Head")));
			NodeList fields = rst.getElementsByTagName("Field");
			for (int j = 0; j < fields.getLength(); j++) {
				BillMetaField f = new BillMetaField((Element) fields.item(j), i);
				MetaFields.add(f);
				if (heads.get(i))
					HeadFields.add(f);
			}
		}
	}

	public int getTableCount() {
		return PropItems.size();
	}

	public String getDBTable(int index) {
		return PropItems.Item(index).TableName;
	}

	public PropItem getTablePropItem(int index) {
		return PropItems.Item(index);
	}

	/** The table that holds the bill's ID: its first head table. */
	public int getBillIDTableIndex() {
		return Math.max(0, heads.indexOf(true));
	}

	public BillMetaField getBillIDField() {
		return idField(getBillIDTableIndex());
	}

	/** The ID field of a detail table; null for the bill-ID table and past the last table. */
	public BillMetaField getBillDtlIDField(int index) {
		return index == getBillIDTableIndex() ? null : idField(index);
	}

	private BillMetaField idField(int index) {
		for (BillMetaField f : MetaFields)
			if (f.id && f.getTableIndex() == index)
				return f;
		return null;
	}

	/** The grids show the tables that are not head tables, in their order. */
	public int GetGridCount() {
		return Collections.frequency(heads, false);
	}

	public int GetTableIndexByGridIndex(int grid) {
		for (int i = 0, g = -1; i < heads.size(); i++)
			if (!heads.get(i) && ++g == grid)
				return i;
		return -1;
	}

	public String getCloudRightsFilter() {
		return cloudRightsFilter;
	}

	/** The table's grid; a head table has none (-1). */
	public int GetGridIndexByTableIndex(int table) {
		return heads.get(table) ? -1 : Collections.frequency(heads.subList(0, table), false);
	}

	/** A grid of the bill: each shows the ShowRowCount rows of the bill. */
	public UIGrid getUIGrid(int grid) {
		return new UIGrid();
	}

	/** The table a list view reads: the database table of its bill-ID table. */
	public String getTableName() {
		return getDBTable(getBillIDTableIndex());
	}

	public String getTableName(Integer[] ids) {
		return getTableName();
	}

	/** The table's field keys, its database table, and the keys of its fields on a dictionary (ItemKey). */
	public void getUsedItemKey(int index, ArrayList<String> fields, ArrayList<String> tables, ArrayList<String> dictFields) {
		if (index < getTableCount())
			tables.add(getDBTable(index));
		for (BillMetaField f : MetaFields)
			if (f.getTableIndex() == index) {
				fields.add(f.Key);
				if (!f.getItemKey().isEmpty())
					dictFields.add(f.Key);
			}
	}

	public class UIGrid {
		public int getShowRowCount() {
			return showRowCount;
		}
	}

	/** The metadata sets no search options. */
	public String getSearchExclude() {
		return null;
	}

	public String getSearchEncrypt() {
		return null;
	}

	public String getSearchEncryptExclude() {
		return null;
	}

	public boolean isHead(int index) {
		return heads.get(index);
	}

	/** Writes the table as readExternal reads it back into another. */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(this);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		BillMetaLinkedTable t = (BillMetaLinkedTable) in.readObject();
		Key = t.Key;
		Caption = t.Caption;
		TableType = t.TableType;
		MetaFields.addAll(t.MetaFields);
		HeadFields.addAll(t.HeadFields);
		PropItems.addAll(t.PropItems);
		heads.addAll(t.heads);
	}

	public static class Items<T> extends ArrayList<T> {
		private static final long serialVersionUID = 1L;

		public T Item(int index) {
			return get(index);
		}
	}

	public static class Fields extends Items<BillMetaField> {
		private static final long serialVersionUID = 1L;

		/** The field of this key, whatever its case; null when there is none. */
		public BillMetaField Item(String key) {
			for (BillMetaField f : this)
				if (f.Key.equalsIgnoreCase(key))
					return f;
			return null;
		}
	}

	public static class PropItem implements Serializable {
		private static final long serialVersionUID = 1L;
		public final String TableName;

		PropItem(String tableName) {
			TableName = tableName;
		}
	}
}
