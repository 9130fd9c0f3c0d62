// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.itemservice;

import com.bokesoft.myerp.common.EnumItemMatchMask;
import com.bokesoft.myerp.common.intf.IFilterData;

public interface IDictionary {
	/** The id of the first item whose field holds the value, 0 when none does. */
	int locate(String value, String field) throws Throwable;

	/** As locate(value, field): the filter and mask select nothing more here. */
	int locate(String value, String field, IFilterData filter, EnumItemMatchMask mask) throws Throwable;

	/** Every item of the dictionary's tree. */
	Integer[] getAllChildren();

	/** The item's field; a linked column "Table.column" gives the column's values in that table's rows of the item's ID. */
	Object getFieldValue(int id, String field);

	/** The value the item's field shows. */
	Object getCtlValue(int id, String field);

	/** The dictionary's caption, as its bill metadata gives it. */
	String getCaption();

	/** The item's left and right bounds in the dictionary's tree (columns TLEFT, TRIGHT). */
	int getTLeft(int id);

	int getTRight(int id);

	Integer[] getChildren(int parent, IFilterData filter, EnumItemMatchMask mask);

	IFilterData getCurFilter();
}
