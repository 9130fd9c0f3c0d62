// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.soa;

import static com.bokesoft.myerp.common.StringUtil.CStr;

import com.bokesoft.myerp.common.ByteUtil;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.db.DBManager;
import com.bokesoft.myerp.db.DBUtil;
import com.bokesoft.myerp.exception.BKException;
import com.bokesoft.myerp.soa.ed.Task;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLNonTransientConnectionException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The cloud store of this machine: cache and tables in two tables of the default DSN (S_CLOUD_CACHE,
 * S_CLOUD_ROWS; values serialized), which every process sees; local caches in this process's memory;
 * files under the folder data/cloud of the working directory.
 */
public class CloudProviderLocal extends AbstractCloudProvider {
	private static final File ROOT = new File("data/cloud");
	private final Map<String, Map<String, Object>> localCaches = new HashMap<String, Map<String, Object>>();

	private interface Work<T> {
		T run(Connection c) throws Throwable;
	}

	/** This store's connection to the default DSN, open while the process runs. */
	private DBManager dbm = new DBManager(null);

	/**
	 * The work on the store's connection, committed at its end, else rolled back. A connection lost
	 * with the process that served the database is opened again, to the process serving it now.
	 */
	private synchronized <T> T db(Work<T> work) throws Throwable {
		for (boolean retry = true;; retry = false) {
			try {
				T t = work.run(dbm.getConnection());
				dbm.setComplete();
				return t;
			} catch (SQLNonTransientConnectionException lost) {
				dbm = new DBManager(null);
				if (!retry)
					throw lost;
			} catch (Throwable e) {
				dbm.setFail();
				throw e;
			}
		}
	}

	/** The value of the query's first row, deserialized; null when there is none. */
	private static Object one(Connection c, String sql, Object... params) throws Throwable {
		try (ResultSet rs = DBUtil.getPrepareResultSet(c, sql, params)) {
			return rs.next() ? ByteUtil.toObject(rs.getBytes(1)) : null;
		}
	}

	public void setCache(String key, Object value) throws Throwable {
		byte[] b = ByteUtil.toBytes(value);
		db(c -> DBUtil.executePrepareUpdate("merge into S_CLOUD_CACHE (CKEY, CVALUE) key (CKEY) values (?, ?)", new Object[] { key, b }, c));
	}

	public Object getCache(String key) throws Throwable {
		return db(c -> one(c, "select CVALUE from S_CLOUD_CACHE where CKEY = ?", key));
	}

	public void delCache(String key) throws Throwable {
		db(c -> DBUtil.executePrepareUpdate("delete from S_CLOUD_CACHE where CKEY = ?", new Object[] { key }, c));
	}

	public synchronized void setLocalCache(String cacheID, String key, Object value) {
		localCaches.computeIfAbsent(cacheID, c -> new HashMap<>()).put(key, value);
	}

	public synchronized Object getLocalCache(String cacheID, String key) {
		return localCaches.getOrDefault(cacheID, Map.of()).get(key);
	}

	public synchronized boolean isKeyInLocalCache(String cacheID, String key) {
		return localCaches.getOrDefault(cacheID, Map.of()).containsKey(key);
	}

	public synchronized void delLocalCache(String cacheID, String key) {
		localCaches.getOrDefault(cacheID, new HashMap<>()).remove(key);
	}

	/** The row's families (a copy), empty when there is no such row; locked until the work ends when lock is set. */
	@SuppressWarnings("unchecked")
	private static HashMap<String, Object> row(Connection c, String table, String row, boolean lock) throws Throwable {
		Object r = one(c, "select FAMILIES from S_CLOUD_ROWS where TNAME = ? and RKEY = ?" + (lock ? " for update" : ""), table, row);
		return r == null ? new HashMap<String, Object>() : (HashMap<String, Object>) r;
	}

	/** The rows of the keys by key, each read once, in one transaction. */
	private Map<String, HashMap<String, Object>> rows(String table, Collection<String> keys) throws Throwable {
		return db(c -> {
			Map<String, HashMap<String, Object>> read = new HashMap<String, HashMap<String, Object>>();
			for (String k : keys)
				if (!read.containsKey(k))
					read.put(k, row(c, table, k, false));
			return read;
		});
	}

	private interface Edit {
		void run(HashMap<String, Object> families) throws Throwable;
	}

	/** Reads the row, edits it and writes it back, in one transaction. */
	private void update(String table, String row, Edit edit) throws Throwable {
		db(c -> {
			HashMap<String, Object> r = row(c, table, row, true);
			edit.run(r);
			byte[] b = ByteUtil.toBytes(r);
			return DBUtil.executePrepareUpdate("merge into S_CLOUD_ROWS (TNAME, RKEY, FAMILIES) key (TNAME, RKEY) values (?, ?, ?)",
					new Object[] { table, row, b }, c);
		});
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> family(Map<String, Object> row, String family) {
		Object f = row.get(family);
		return f instanceof Map ? (Map<String, Object>) f : new HashMap<String, Object>();
	}

	@SuppressWarnings("unchecked")
	public void setData(String table, String row, String family, String column, Object value) throws Throwable {
		update(table, row, r -> ((Map<String, Object>) r.computeIfAbsent(family, f -> new HashMap<String, Object>())).put(column, value));
	}

	public Object getData(String table, String row, String family, String column) throws Throwable {
		String[] keys = row.split(";");
		Map<String, HashMap<String, Object>> read = rows(table, Arrays.asList(keys));
		if (!row.contains(";"))
			return family(read.get(row), family).get(column);
		List<Object> values = new ArrayList<Object>();
		for (String r : keys)
			values.add(family(read.get(r), family).get(column));
		return values;
	}

	public List<Object> getData(String table, String[] rows, String[] families, String[] columns) throws Throwable {
		Map<String, HashMap<String, Object>> read = rows(table, Arrays.asList(rows));
		List<Object> values = new ArrayList<Object>();
		for (int i = 0; i < rows.length; i++)
			values.add(family(read.get(rows[i]), families[i]).get(columns[i]));
		return values;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Map<String, Map<String, Map<String, byte[]>>> getData(String table, Map<String, Map<String, String[]>> cells) throws Throwable {
		List<String> keys = new ArrayList<String>();
		cells.values().forEach(fams -> fams.values().forEach(rows -> keys.addAll(Arrays.asList(rows))));
		Map<String, HashMap<String, Object>> read = rows(table, keys);
		Map result = new HashMap();
		for (Map.Entry<String, Map<String, String[]>> cell : cells.entrySet()) {
			String column = cell.getKey();
			Map<String, Map<String, Object>> byFamily = new HashMap<>();
			for (Map.Entry<String, String[]> fam : cell.getValue().entrySet()) {
				Map<String, Object> values = new HashMap<>();
				for (String r : fam.getValue()) {
					Map<String, Object> f = family(read.get(r), fam.getKey());
					if (f.containsKey(column))
						values.put(r, f.get(column));
				}
				byFamily.put(fam.getKey(), values);
			}
			result.put(column, byFamily);
		}
		return result;
	}

	public void setData(String table, Map<String, Map<String, Map<String, byte[]>>> rows) throws Throwable {
		for (Map.Entry<String, Map<String, Map<String, byte[]>>> r : rows.entrySet())
			setOneRow(table, r.getKey(), r.getValue());
	}

	public void delData(String table, String[] rows, String[] families, String[] columns) throws Throwable {
		for (String row : rows)
			update(table, row, r -> {
				for (int i = 0; i < families.length; i++)
					family(r, families[i]).remove(columns[i]);
			});
	}

	/** A copy: the row's families, each family's columns in a map of its own. */
	public Object getOneRow(String table, String row) throws Throwable {
		return db(c -> row(c, table, row, false));
	}

	@SuppressWarnings("unchecked")
	public void setOneRow(String table, String row, Map<String, ?> families) throws Throwable {
		update(table, row, r -> families.forEach((f, v) -> {
			if (v instanceof Map && r.get(f) instanceof Map)
				((Map<String, Object>) r.get(f)).putAll((Map<String, Object>) v);
			else
				r.put(f, v instanceof Map ? new HashMap<String, Object>((Map<String, Object>) v) : v);
		}));
	}

	public void delOneRow(String table, String row) throws Throwable {
		db(c -> DBUtil.executePrepareUpdate("delete from S_CLOUD_ROWS where TNAME = ? and RKEY = ?", new Object[] { table, row }, c));
	}

	@SuppressWarnings("unchecked")
	public List<String> findRowKey(String table, String[] families, String[] columns, Object[] values) throws Throwable {
		List<String> found = new ArrayList<String>();
		db(c -> {
			try (ResultSet rs = DBUtil.getPrepareResultSet(c, "select RKEY, FAMILIES from S_CLOUD_ROWS where TNAME = ?", new Object[] { table })) {
				rows: while (rs.next()) {
					Map<String, Object> r = (Map<String, Object>) ByteUtil.toObject(rs.getBytes(2));
					for (int i = 0; i < families.length; i++) {
						Map<String, Object> f = family(r, families[i]);
						if (!f.containsKey(columns[i]) || i < values.length && values[i] != null && !Objects.deepEquals(values[i], f.get(columns[i])))
							continue rows;
					}
					found.add(rs.getString(1));
				}
			}
			return null;
		});
		return found;
	}

	public void saveFile(Env env, String path, byte[] data) throws Throwable {
		File f = new File(ROOT, path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), data);
	}

	public byte[] loadFile(Env env, String path) throws Throwable {
		File f = new File(ROOT, path);
		return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
	}

	public void copyFile(Env env, String from, String to) throws Throwable {
		saveFile(env, to, loadFile(env, from));
	}

	public byte[] getFilenameList(Env env, String path) throws Throwable {
		String[] names = new File(ROOT, path).list();
		return ByteUtil.toBytes(new ArrayList<String>(Arrays.asList(names == null ? new String[0] : names)));
	}

	public void setMessage(Env env, String subject, Task task) throws Throwable {
		setData("S_MESSAGES", task.getMsgID(), "MESSAGE", "PARAS", ByteUtil.toBytes(task));
		setData("S_MESSAGES", task.getMsgID(), "MESSAGE", "ENV", ByteUtil.toBytes(env));
	}

	public void setEnv(String cacheID, String sessionID, Env env) throws Throwable {
		setCache(cacheID + ":" + sessionID, env);
	}

	public Env getEnv(String cacheID, String sessionID) throws Throwable {
		return (Env) getCache(cacheID + ":" + sessionID);
	}

	/**
	 * Terms joined by "+" run in order and give the last one's value; "&amp;" joins values as text;
	 * {text} is text (braces nest); a bare word is itself, N the run number inside BatchExp.
	 * Functions: Para(name), SetCache(key, value), GetCache(key), DelCache(key),
	 * SetMessage(env, subject, task), BatchExp({exp}, count) (the list of each run's value),
	 * SetOneRow(table, row, map), GetOneRow(table, row), DelOneRow(table, row).
	 */
	public Object evaluateExp(String exp, Map<String, Object> paras) throws Throwable {
		return new Exp(exp, paras, null).terms();
	}

	public ICloudRequest getCloudRequest() {
		return new ICloudRequest() {
			public void saveLargeFile(Env env, String path, InputStream in, long length) throws Throwable {
				File f = new File(ROOT, path);
				f.getParentFile().mkdirs();
				try (in) {
					Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}

			public void saveLargeFile(Env env, String[] paths, InputStream[] ins, long[] lengths) throws Throwable {
				for (int i = 0; i < paths.length; i++)
					saveLargeFile(env, paths[i], ins[i], lengths[i]);
			}

			public void close() {
			}
		};
	}

	private class Exp {
		private final String s;
		private final Map<String, Object> paras;
		private final String n;
		private int p;

		Exp(String s, Map<String, Object> paras, String n) {
			this.s = s;
			this.paras = paras;
			this.n = n;
		}

		Object terms() throws Throwable {
			Object v = join();
			while (next('+'))
				v = join();
			return v;
		}

		private Object join() throws Throwable {
			Object v = term();
			while (next('&'))
				v = CStr(v) + CStr(term());
			return v;
		}

		private boolean next(char c) {
			while (p < s.length() && Character.isWhitespace(s.charAt(p)))
				p++;
			if (p < s.length() && s.charAt(p) == c) {
				p++;
				return true;
			}
			return false;
		}

		private Object term() throws Throwable {
			if (next('{')) {
				int start = p;
				for (int depth = 1; depth > 0; p++)
					depth += s.charAt(p) == '{' ? 1 : s.charAt(p) == '}' ? -1 : 0;
				return s.substring(start, p - 1);
			}
			int start = p;
			while (p < s.length() && "(),+&{}".indexOf(s.charAt(p)) < 0)
				p++;
			String word = s.substring(start, p).trim();
			if (!next('('))
				return word.equals("N") && n != null ? n : word;
			List<Object> args = new ArrayList<Object>();
			if (!next(')')) {
				do
					args.add(terms());
				while (next(','));
				next(')');
			}
			return call(word, args.toArray());
		}

		private Object call(String name, Object[] a) throws Throwable {
			switch (name) {
			case "Para":
				return paras.get(CStr(a[0]));
			case "SetCache":
				setCache(CStr(a[0]), a[1]);
				return a[1];
			case "GetCache":
				return getCache(CStr(a[0]));
			case "DelCache":
				Object v = getCache(CStr(a[0]));
				delCache(CStr(a[0]));
				return v;
			case "SetMessage":
				setMessage((Env) a[0], CStr(a[1]), (Task) a[2]);
				return null;
			case "BatchExp":
				List<Object> values = new ArrayList<Object>();
				for (int i = 0; i < Integer.parseInt(CStr(a[1])); i++)
					values.add(new Exp(CStr(a[0]), paras, String.valueOf(i)).terms());
				return values;
			case "SetOneRow":
				setOneRow((String) a[0], (String) a[1], (Map<String, ?>) a[2]);
				return null;
			case "GetOneRow":
				return getOneRow((String) a[0], (String) a[1]);
			case "DelOneRow":
				delOneRow((String) a[0], (String) a[1]);
				return null;
			default:
				throw new BKException("unknown function: " + name);
			}
		}
	}
}
