// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billmeta;

import com.bokesoft.myerp.common.EBillFieldType;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * A field of a bill, from a Field element of its table: Key, Column (the key upper-cased when
 * absent), Caption, Type, DefaultValue, ButtonClickTrg, VisibleWhen and EnabledWhen of its grid
 * cell, Location, ID="true" for the table's ID column.
 */
public class BillMetaField implements Serializable {
	private static final long serialVersionUID = 1L;
	public String Key, DBColumnName, Caption;
	public EBillFieldType FieldType;
	public Object DefaultValue;
	private final int tableIndex;
	final boolean id;
	private final String itemKey;
	private final UIGridCell cell = new UIGridCell();
	private final EBillFieldLocation location;

	BillMetaField(Element e, int tableIndex) {
		this.tableIndex = tableIndex;
		Key = e.getAttribute("Key");
		DBColumnName = e.hasAttribute("Column") ? e.getAttribute("Column") : Key.toUpperCase();
		Caption = e.hasAttribute("Caption") ? e.getAttribute("Caption") : Key;
		FieldType = e.hasAttribute("Type") ? EBillFieldType.valueOf("ebft" + e.getAttribute("Type")) : null;
		DefaultValue = e.getAttribute("DefaultValue");
		cell.ButtonClickTrg = e.getAttribute("ButtonClickTrg");
		cell.VisibleWhen = e.getAttribute("VisibleWhen");
		cell.EnabledWhen = e.getAttribute("EnabledWhen");
		location = EBillFieldLocation.valueOf("ebfl" + (e.hasAttribute("Location") ? e.getAttribute("Location") : "None"));
		id = Boolean.parseBoolean(e.getAttribute("ID"));
		itemKey = e.getAttribute("ItemKey");
	}

	/** The dictionary the field's values come from (ItemKey), "" when none. */
	public String getItemKey() {
		return itemKey;
	}

	/** The index of the table that holds the field. */
	public int getTableIndex() {
		return tableIndex;
	}

	public UIGridCell getMetaUIGridCell() {
		return cell;
	}

	/** Where the form shows the field (its Location attribute); ebflNone when it has none. */
	public EBillFieldLocation getUILocation() {
		return location;
	}

	/** The field's UI settings: those of its grid cell. */
	public UICommon getUICommon() {
		return cell;
	}

	public static class UICommon implements Serializable {
		private static final long serialVersionUID = 1L;
		public String VisibleWhen, EnabledWhen;
	}

	public static class UIGridCell extends UICommon {
		private static final long serialVersionUID = 1L;
		public String ButtonClickTrg;
	}
}
