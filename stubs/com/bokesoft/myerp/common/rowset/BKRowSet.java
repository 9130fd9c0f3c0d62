// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.rowset;

import com.bokesoft.myerp.common.datatype.BKBookmark;
import com.bokesoft.myerp.common.datatype.VarUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.sql.RowSetMetaData;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;

/**
 * In-memory row set: 1-based cursor and columns, row flags (inserted, updated, deleted) with
 * original values, stable bookmarks, filter and show-deleted views. Updates apply at once; the
 * changes are accepted by bkUpdateBatch, which keeps them to be written to the database
 * (getChanges, setSaved), and undone by bkCancelBatch.
 */
public class BKRowSet implements Serializable {

	static final String PENDING = "AdFilterPendingRecords";
	private static final Pattern TOKEN = Pattern.compile("\\s*('(?:[^']|'')*'|<>|!=|<=|>=|[=<>()]|[^\\s()'<>=!]+)");

	static final class Row implements Serializable {
		Object[] cur, orig;
		int bm;
		boolean ins, upd, del;

		Row(Object[] cur) {
			this.cur = cur;
		}

		Object orig(int i) {
			return orig != null ? orig[i] : ins ? null : cur[i];
		}

		String flag() {
			return (ins ? "I" : "") + (upd ? "U" : "") + (del ? "D" : "");
		}

		void flag(String f) {
			ins = f.contains("I");
			upd = f.contains("U");
			del = f.contains("D");
		}

		/** A copy with the same flags; map lists the 1-based source columns, null for all. */
		Row copy(int[] map) {
			Row r = new Row(pick(cur, map));
			r.orig = orig == null ? null : pick(orig, map);
			r.ins = ins;
			r.upd = upd;
			r.del = del;
			return r;
		}

		private static Object[] pick(Object[] v, int[] map) {
			if (map == null)
				return v.clone();
			Object[] o = new Object[map.length];
			for (int i = 0; i < map.length; i++)
				o[i] = v[map[i] - 1];
			return o;
		}
	}

	private RowSetMetaDataImpl md;
	private String[] labels = new String[0];
	private int[] types = new int[0];
	private final HashMap<String, Integer> index = new HashMap<>();
	final ArrayList<Row> rows = new ArrayList<>();
	/** The changes bkUpdateBatch accepted that are not written to the database yet, in order. */
	private final ArrayList<Row> unsaved = new ArrayList<>();
	private int pos = -1, last;
	private boolean showDeleted;
	private String filter = "";
	private transient Predicate<Row> test;

	public void setMetaData(ResultSetMetaData m) throws SQLException {
		md = meta(m, null);
		int n = md.getColumnCount();
		labels = new String[n];
		types = new int[n];
		index.clear();
		for (int i = n; i >= 1; i--) {
			String l = md.getColumnLabel(i);
			labels[i - 1] = l == null || l.isEmpty() ? md.getColumnName(i) : l;
			types[i - 1] = md.getColumnType(i);
			index.put(md.getColumnName(i).toUpperCase(), i);
			index.put(labels[i - 1].toUpperCase(), i);
		}
	}

	public RowSetMetaData getMetaData() throws SQLException {
		return md;
	}

	/** Copies the columns (all, or the listed 1-based ones) of m. */
	static RowSetMetaDataImpl meta(ResultSetMetaData m, int[] cols) throws SQLException {
		int n = cols == null ? m.getColumnCount() : cols.length;
		RowSetMetaDataImpl d = new RowSetMetaDataImpl();
		d.setColumnCount(n);
		for (int i = 1; i <= n; i++) {
			int c = cols == null ? i : cols[i - 1];
			d.setColumnName(i, m.getColumnName(c));
			d.setColumnLabel(i, m.getColumnLabel(c));
			d.setColumnType(i, m.getColumnType(c));
			d.setColumnTypeName(i, m.getColumnTypeName(c));
		}
		return d;
	}

	/** Takes the columns and all rows of rs, as unchanged rows; the cursor is before the first row. */
	public void populate(ResultSet rs) throws SQLException {
		setMetaData(rs.getMetaData());
		rows.clear();
		last = 0;
		while (rs.next()) {
			Object[] v = new Object[types.length];
			for (int i = 0; i < v.length; i++)
				v[i] = rs.getObject(i + 1);
			add(new Row(v));
		}
		pos = -1;
	}

	Row add(Row r) {
		r.bm = ++last;
		rows.add(r);
		return r;
	}

	public int getColumnCount() {
		return types.length;
	}

	public int findColumn(String name) throws SQLException {
		Integer i = index.get(name.toUpperCase());
		if (i == null)
			throw new SQLException("Invalid column name: " + name);
		return i;
	}

	public boolean existColumn(String name) {
		return index.containsKey(name.toUpperCase());
	}

	/** The column names joined by ";". */
	public String getAllColumnName() {
		return String.join(";", labels);
	}

	// ---- cursor ----

	private Row current() {
		return pos >= 0 && pos < rows.size() ? rows.get(pos) : null;
	}

	private Row row() throws SQLException {
		Row r = current();
		if (r == null)
			throw new SQLException("No current row");
		return r;
	}

	/** Puts the cursor back on r after rows were removed or moved; before the first row if r is gone. */
	private void relocate(Row r) {
		pos = r != null ? rows.indexOf(r) : pos < 0 ? -1 : rows.size();
	}

	private Predicate<Row> test() throws SQLException {
		if (test == null)
			test = filter.isEmpty() ? r -> true : compile(filter);
		return test;
	}

	private boolean visible(Row r) throws SQLException {
		return (!r.del || showDeleted || filter.equalsIgnoreCase(PENDING)) && test().test(r);
	}

	List<Row> visible() throws SQLException {
		List<Row> v = new ArrayList<>();
		for (Row r : rows)
			if (visible(r))
				v.add(r);
		return v;
	}

	/** From index i in steps of step, the first visible row matching p; else after-last or before-first. */
	private int seek(int i, int step, Predicate<Row> p) throws SQLException {
		for (; i >= 0 && i < rows.size(); i += step)
			if (visible(rows.get(i)) && p.test(rows.get(i)))
				return i;
		return step > 0 ? rows.size() : -1;
	}

	private int seek(int i, int step) throws SQLException {
		return seek(i, step, r -> true);
	}

	public boolean bkFirst() throws SQLException {
		pos = seek(0, 1);
		return pos < rows.size();
	}

	public boolean bkLast() throws SQLException {
		pos = seek(rows.size() - 1, -1);
		return pos >= 0;
	}

	public boolean bkNext() throws SQLException {
		if (pos < rows.size())
			pos = seek(pos + 1, 1);
		return pos < rows.size();
	}

	public boolean next() throws SQLException {
		return bkNext();
	}

	public boolean bkPrevious() throws SQLException {
		if (pos >= 0)
			pos = seek(pos - 1, -1);
		return pos >= 0;
	}

	public void bkBeforeFirst() {
		pos = -1;
	}

	public void bkAfterLast() {
		pos = rows.size();
	}

	/** Moves to the n-th visible row (1-based); past the end goes after the last row. */
	public boolean bkAbsolute(int n) throws SQLException {
		List<Row> v = visible();
		pos = n <= 0 ? -1 : n > v.size() ? rows.size() : rows.indexOf(v.get(n - 1));
		return current() != null;
	}

	public boolean bkIsBeforeFirst() {
		return pos < 0;
	}

	public boolean bkIsAfterLast() {
		return pos >= rows.size();
	}

	public boolean bkIsFirst() throws SQLException {
		return current() != null && seek(0, 1) == pos;
	}

	public boolean bkIsLast() throws SQLException {
		return current() != null && seek(rows.size() - 1, -1) == pos;
	}

	/** Position of the current row among the visible rows, 0 when there is none. */
	public int getRow() throws SQLException {
		return visible().indexOf(current()) + 1;
	}

	/** Number of visible rows (filter and show-deleted applied). */
	public int bkSize() throws SQLException {
		return visible().size();
	}

	/** Number of all rows held, deleted and filtered-out ones included. */
	public int size() {
		return rows.size();
	}

	public BKBookmark getBookMark() throws SQLException {
		return BKBookmark.valueOf(row().bm);
	}

	private int find(int bm) {
		for (int i = 0; i < rows.size(); i++)
			if (rows.get(i).bm == bm)
				return i;
		return -1;
	}

	/** Moves to the row with this bookmark, whether or not it is visible. */
	public void setBookMark(BKBookmark b) throws SQLException {
		int i = find(b.getI());
		if (i < 0)
			throw new SQLException("No row with bookmark " + b);
		pos = i;
	}

	/** Cursor (bookmark, 0 before the first row, -1 after the last) and filter, as "cursor;filter". */
	public String getRowSetStatus() {
		Row r = current();
		return (r != null ? r.bm : pos < 0 ? 0 : -1) + ";" + filter;
	}

	public void setRowSetStatus(String s) {
		int i = s.indexOf(';'), b = Integer.parseInt(s.substring(0, i));
		filter = s.substring(i + 1);
		test = null;
		pos = b == 0 ? -1 : b < 0 ? rows.size() : find(b);
	}

	// ---- values ----

	static Object coerce(Object v, int type) {
		if (v == null)
			return null;
		switch (type) {
		case Types.INTEGER, Types.SMALLINT, Types.TINYINT:
			return VarUtil.toInt(v);
		case Types.BIGINT:
			return VarUtil.toLong(v);
		case Types.DECIMAL, Types.NUMERIC:
			return VarUtil.toDecimal(v);
		case Types.DOUBLE, Types.FLOAT, Types.REAL:
			return VarUtil.toDouble(v);
		case Types.CHAR, Types.VARCHAR, Types.NCHAR, Types.NVARCHAR, Types.LONGVARCHAR, Types.CLOB:
			return VarUtil.toString(v);
		case Types.DATE, Types.TIME, Types.TIMESTAMP:
			if (v instanceof String s)
				return Timestamp.valueOf(s.length() == 10 ? s + " 00:00:00" : s);
			if (v instanceof java.util.Date d && !(v instanceof Timestamp))
				return new Timestamp(d.getTime());
		}
		return v;
	}

	public Object bkGetObject(int col) throws SQLException {
		return row().cur[col - 1];
	}

	public Object bkGetObject(String col) throws SQLException {
		return bkGetObject(findColumn(col));
	}

	public String bkGetString(int col) throws SQLException {
		Object v = bkGetObject(col);
		return v == null ? null : VarUtil.toString(v);
	}

	public String bkGetString(String col) throws SQLException {
		return bkGetString(findColumn(col));
	}

	public int bkGetInt(int col) throws SQLException {
		return VarUtil.toInt(bkGetObject(col));
	}

	public int bkGetInt(String col) throws SQLException {
		return bkGetInt(findColumn(col));
	}

	public float bkGetFloat(int col) throws SQLException {
		return (float) VarUtil.toDouble(bkGetObject(col));
	}

	/** The value the current row had at load or at the last accept; null for an inserted row. */
	public Object bkGetOriginalValue(int col) throws SQLException {
		return row().orig(col - 1);
	}

	/** Sets a value of the current row, converted to the column's type; keeps the original value. */
	public void bkUpdateObject(int col, Object v) throws SQLException {
		Row r = row();
		if (!r.ins && r.orig == null)
			r.orig = r.cur.clone();
		r.cur[col - 1] = coerce(v, types[col - 1]);
		r.upd = !r.ins;
	}

	public void bkUpdateObject(String col, Object v) throws SQLException {
		bkUpdateObject(findColumn(col), v);
	}

	public void bkUpdateInt(int col, int v) throws SQLException {
		bkUpdateObject(col, v);
	}

	public void bkUpdateString(int col, String v) throws SQLException {
		bkUpdateObject(col, v);
	}

	public void bkUpdateString(String col, String v) throws SQLException {
		bkUpdateObject(col, v);
	}

	/** Updates apply at once, so this only requires a current row. */
	public void bkUpdateRow() throws SQLException {
		row();
	}

	/** Appends an empty row, flagged inserted, with the next bookmark, and makes it current. */
	public void bkInsertRow() {
		add(new Row(new Object[types.length])).ins = true;
		pos = rows.size() - 1;
	}

	public void bkDeleteRow() throws SQLException {
		row().del = true;
	}

	public boolean rowInserted() throws SQLException {
		return row().ins;
	}

	public boolean rowUpdated() throws SQLException {
		return row().upd;
	}

	public boolean rowDeleted() throws SQLException {
		return row().del;
	}

	/** The current row's flags: "I" inserted, "U" updated, "D" deleted, "" unchanged. */
	public String getRowSetFlag() throws SQLException {
		return row().flag();
	}

	public void setRowSetFlag(String flag) throws SQLException {
		row().flag(flag);
	}

	/** Inserted rows become unchanged rows whose originals are their current values. */
	public void clearRowInsertFlag() {
		for (Row r : rows)
			r.ins = false;
	}

	/** The current row's values become its originals and its inserted/updated flags are cleared. */
	public void moveCurrentToOrig() throws SQLException {
		Row r = row();
		r.orig = null;
		r.ins = r.upd = false;
	}

	/** Accepts all changes: deleted rows go, the other rows become unchanged; the changes wait to be written. */
	public void bkUpdateBatch() {
		for (Row r : rows)
			if ((r.ins || r.upd || r.del) && !(r.ins && r.del))
				unsaved.add(r.copy(null));
		accept();
	}

	/** The changes to write to the database, rows with their flags: those bkUpdateBatch accepted, then the pending ones. */
	public BKRowSet getChanges() throws SQLException {
		BKRowSet changes = new BKRowSet();
		changes.setMetaData(md);
		for (Row r : unsaved)
			changes.add(r.copy(null));
		for (Row r : rows)
			if (r.ins || r.upd || r.del)
				changes.add(r.copy(null));
		return changes;
	}

	/** The changes are written: the pending ones are accepted and none waits any more. */
	public void setSaved() {
		accept();
		unsaved.clear();
	}

	private void accept() {
		Row c = current();
		rows.removeIf(r -> r.del);
		for (Row r : rows) {
			r.orig = null;
			r.ins = r.upd = false;
		}
		relocate(c);
		last = rows.stream().mapToInt(r -> r.bm).max().orElse(0);
	}

	/** Undoes all changes: inserted rows go, updates revert, deletes are undone. */
	public void bkCancelBatch() {
		Row c = current();
		rows.removeIf(r -> r.ins);
		for (Row r : rows) {
			if (r.orig != null)
				r.cur = r.orig;
			r.orig = null;
			r.upd = r.del = false;
		}
		relocate(c);
		last = rows.stream().mapToInt(r -> r.bm).max().orElse(0);
	}

	/** A one-row result set over the current row's original values. */
	public ResultSet getOriginalRow() throws SQLException {
		Row r = row();
		CachedRowSet q = RowSetProvider.newFactory().createCachedRowSet();
		q.setMetaData(md);
		q.moveToInsertRow();
		for (int i = 0; i < types.length; i++)
			q.updateObject(i + 1, r.orig(i));
		q.insertRow();
		q.moveToCurrentRow();
		return q;
	}

	public void bkSetShowDeleted(boolean b) throws SQLException {
		showDeleted = b;
	}

	public boolean getShowDeleted() {
		return showDeleted;
	}

	// ---- filter, find, sort ----

	/**
	 * Filter such as "ID>10 and (name='ff' or name like 'b*')"; "" or "0" clears it and
	 * "AdFilterPendingRecords" shows the changed rows, deleted ones included. The cursor goes to the
	 * first visible row.
	 */
	public void setFilter(String f) throws SQLException {
		f = f.trim();
		filter = f.equals("0") ? "" : f;
		test = null;
		pos = seek(0, 1);
	}

	public String getstrFilter() {
		return filter;
	}

	private Predicate<Row> compile(String s) throws SQLException {
		if (s.equalsIgnoreCase(PENDING))
			return r -> r.ins || r.upd || r.del;
		Deque<String> t = new ArrayDeque<>();
		Matcher m = TOKEN.matcher(s);
		while (m.find())
			t.add(m.group(1));
		return or(t);
	}

	private Predicate<Row> or(Deque<String> t) throws SQLException {
		Predicate<Row> p = and(t);
		while ("or".equalsIgnoreCase(t.peek())) {
			t.poll();
			p = p.or(and(t));
		}
		return p;
	}

	private Predicate<Row> and(Deque<String> t) throws SQLException {
		Predicate<Row> p = term(t);
		while ("and".equalsIgnoreCase(t.peek())) {
			t.poll();
			p = p.and(term(t));
		}
		return p;
	}

	private Predicate<Row> term(Deque<String> t) throws SQLException {
		String a = t.poll();
		if (a.equals("(")) {
			Predicate<Row> p = or(t);
			t.poll();
			return p;
		}
		int c = findColumn(a) - 1;
		String op = t.poll().toLowerCase(), v = t.poll();
		Object lit = v.startsWith("'") ? v.substring(1, v.length() - 1).replace("''", "'") : new BigDecimal(v);
		if (op.equals("like")) {
			Pattern p = Pattern.compile(Arrays.stream(lit.toString().split("[*%]", -1)).map(Pattern::quote).collect(Collectors.joining(".*")));
			return r -> p.matcher(VarUtil.toString(r.cur[c])).matches();
		}
		return r -> {
			int k = compare(r.cur[c], lit);
			return switch (op) {
			case "=" -> k == 0;
			case "<>", "!=" -> k != 0;
			case "<" -> k < 0;
			case ">" -> k > 0;
			case "<=" -> k <= 0;
			default -> k >= 0;
			};
		};
	}

	/** Nulls first, numbers by value, same-class values by their order, otherwise as text. */
	@SuppressWarnings("unchecked")
	static int compare(Object a, Object b) {
		if (a == null || b == null)
			return a == b ? 0 : a == null ? -1 : 1;
		if (a instanceof Number && b instanceof Number)
			return VarUtil.toDecimal(a).compareTo(VarUtil.toDecimal(b));
		if (a instanceof Comparable && a.getClass() == b.getClass())
			return ((Comparable<Object>) a).compareTo(b);
		return a.toString().compareTo(b.toString());
	}

	/**
	 * Moves to the first visible row matching criteria (filter syntax). start: null or 0 the current
	 * row, 1 the first, 2 the last row; direction -1 searches backwards; skip rows are passed over
	 * first. When nothing matches the cursor goes after the last (backwards: before the first) row.
	 */
	public boolean bkFind(String criteria, Integer skip, Integer direction, Integer start) throws SQLException {
		int step = direction != null && direction < 0 ? -1 : 1;
		int i = start == null || start == 0 ? pos : start == 1 ? seek(0, 1) : seek(rows.size() - 1, -1);
		i = (step > 0 ? Math.max(i, 0) : Math.min(i, rows.size() - 1)) + step * (skip == null ? 0 : skip);
		pos = seek(i, step, compile(criteria));
		return current() != null;
	}

	/** Reorders the rows once by "col [asc|desc], ..."; the cursor stays on its row. */
	public void bkSort(String spec) throws SQLException {
		Comparator<Row> c = (x, y) -> 0;
		for (String k : spec.split(",")) {
			String[] p = k.trim().split("\\s+");
			int i = findColumn(p[0]) - 1;
			Comparator<Row> o = (x, y) -> compare(x.cur[i], y.cur[i]);
			c = c.thenComparing(p.length > 1 && p[1].equalsIgnoreCase("desc") ? o.reversed() : o);
		}
		Row r = current();
		rows.sort(c);
		relocate(r);
	}

	public void close() throws SQLException {
		rows.clear();
		pos = -1;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder(getAllColumnName());
		for (Row r : rows)
			if (!r.del)
				b.append('\n').append(Arrays.toString(r.cur));
		return b.toString();
	}
}
