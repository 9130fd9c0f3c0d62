// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.rowset;

import com.bokesoft.myerp.common.RefParameter;

import java.sql.SQLException;

/** Copies of row sets: structure, slices and merges. Copied rows keep their values and flags. */
public class BKRowSetUtil {

	/** A row set with rst's columns and copies of its visible rows from (0-based) to, end excluded. */
	public static BKRowSet cloneRst(BKRowSet rst, int from, int to) throws SQLException {
		BKRowSet r = createRst(rst);
		for (BKRowSet.Row x : rst.visible().subList(from, to))
			r.add(x.copy(null));
		return r;
	}

	/** An empty row set with rst's columns. */
	public static BKRowSet createRst(BKRowSet rst) throws SQLException {
		BKRowSet r = new BKRowSet();
		r.setMetaData(rst.getMetaData());
		return r;
	}

	/** Appends all rows of src, matched to dst's columns by name, to dst. */
	public static void mergeRst(BKRowSet src, BKRowSet dst, Object doc, int index) throws SQLException {
		int[] map = columns(src, dst.getAllColumnName().split(";"));
		for (BKRowSet.Row x : src.rows)
			dst.add(x.copy(map));
	}

	/** dst gets a row set with src's columns (all, or those named in cols) and no rows. */
	public static void CloneRstStruct(BKRowSet src, RefParameter<BKRowSet> dst, String[] cols) throws SQLException {
		RstCloneStruct(src, dst, cols, false);
	}

	/** dst gets src's columns, with copies of its visible rows if withRows; keepFlags false makes them unchanged rows. */
	public static void CloneRstWithoutCnt(BKRowSet src, RefParameter<BKRowSet> dst, boolean withRows, boolean keepFlags) throws SQLException {
		RstCloneStruct(src, dst, null, withRows);
		if (!keepFlags)
			dst.getValue().bkUpdateBatch();
	}

	/** dst gets src's columns (all, or those named in cols, in that order), with copies of the visible rows if withRows. */
	public static void RstCloneStruct(BKRowSet src, RefParameter<BKRowSet> dst, String[] cols, Boolean withRows) throws SQLException {
		int[] map = cols == null ? null : columns(src, cols);
		BKRowSet r = new BKRowSet();
		r.setMetaData(BKRowSet.meta(src.getMetaData(), map));
		if (Boolean.TRUE.equals(withRows))
			for (BKRowSet.Row x : src.visible())
				r.add(x.copy(map));
		dst.setValue(r);
	}

	private static int[] columns(BKRowSet src, String[] names) throws SQLException {
		int[] map = new int[names.length];
		for (int i = 0; i < names.length; i++)
			map[i] = src.findColumn(names[i]);
		return map;
	}
}
