// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.om.dao;

import com.bokesoft.myerp.common.datatype.BKBookmark;
import com.bokesoft.myerp.common.rowset.BKRowSet;

import java.util.ArrayList;

/** One row of a bill's table: its columns read and set by name. */
public class YIGOBean {
	private final BKRowSet rst;
	private final BKBookmark row;

	public YIGOBean(BKRowSet rst) throws Throwable {
		this.rst = rst;
		row = rst.getBookMark();
	}

	/** The beans of the rows that match the filter ("" for all). */
	public static ArrayList<YIGOBean> find(BKRowSet rst, String filter) throws Throwable {
		ArrayList<YIGOBean> beans = new ArrayList<YIGOBean>();
		rst.setFilter(filter);
		for (boolean more = rst.bkFirst(); more; more = rst.bkNext())
			beans.add(new YIGOBean(rst));
		rst.setFilter("");
		return beans;
	}

	public Object get(String column) throws Throwable {
		rst.setBookMark(row);
		return rst.bkGetObject(column);
	}

	public void set(String column, Object value) throws Throwable {
		rst.setBookMark(row);
		rst.bkUpdateObject(column, value);
	}
}
