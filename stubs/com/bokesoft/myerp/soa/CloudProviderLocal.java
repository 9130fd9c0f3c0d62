// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.soa;

import static com.bokesoft.myerp.common.StringUtil.CStr;

import com.bokesoft.myerp.common.ByteUtil;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.exception.BKException;
import com.bokesoft.myerp.soa.ed.Task;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The cloud store of this process: cache, local caches and tables in memory, files under the
 * folder data/cloud of the working directory.
 */
public class CloudProviderLocal extends AbstractCloudProvider {
	private static final File ROOT = new File("data/cloud");
	private final Map<String, Object> cache = new ConcurrentHashMap<String, Object>();
	private final Map<String, Map<String, Object>> localCaches = new HashMap<String, Map<String, Object>>();
	private final Map<String, Map<String, HashMap<String, Object>>> tables = new HashMap<String, Map<String, HashMap<String, Object>>>();

	public void setCache(String key, Object value) {
		cache.put(key, value);
	}

	public Object getCache(String key) {
		return cache.get(key);
	}

	public void delCache(String key) {
		cache.remove(key);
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

	private HashMap<String, Object> row(String table, String row) {
		return tables.computeIfAbsent(table, t -> new HashMap<>()).computeIfAbsent(row, r -> new HashMap<>());
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> family(String table, String row, String family) {
		Object f = tables.getOrDefault(table, Map.of()).getOrDefault(row, new HashMap<>()).get(family);
		return f instanceof Map ? (Map<String, Object>) f : new HashMap<String, Object>();
	}

	@SuppressWarnings("unchecked")
	public synchronized void setData(String table, String row, String family, String column, Object value) {
		((Map<String, Object>) row(table, row).computeIfAbsent(family, f -> new HashMap<String, Object>())).put(column, value);
	}

	public synchronized Object getData(String table, String row, String family, String column) {
		if (!row.contains(";"))
			return family(table, row, family).get(column);
		List<Object> values = new ArrayList<Object>();
		for (String r : row.split(";"))
			values.add(family(table, r, family).get(column));
		return values;
	}

	public synchronized List<Object> getData(String table, String[] rows, String[] families, String[] columns) {
		List<Object> values = new ArrayList<Object>();
		for (int i = 0; i < rows.length; i++)
			values.add(family(table, rows[i], families[i]).get(columns[i]));
		return values;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public synchronized Map<String, Map<String, Map<String, byte[]>>> getData(String table, Map<String, Map<String, String[]>> cells) {
		Map result = new HashMap();
		cells.forEach((column, fams) -> {
			Map<String, Map<String, Object>> byFamily = new HashMap<>();
			fams.forEach((fam, rows) -> {
				Map<String, Object> values = new HashMap<>();
				for (String r : rows)
					if (family(table, r, fam).containsKey(column))
						values.put(r, family(table, r, fam).get(column));
				byFamily.put(fam, values);
			});
			result.put(column, byFamily);
		});
		return result;
	}

	public synchronized void setData(String table, Map<String, Map<String, Map<String, byte[]>>> rows) {
		rows.forEach((r, families) -> setOneRow(table, r, families));
	}

	public synchronized void delData(String table, String[] rows, String[] families, String[] columns) {
		for (String r : rows)
			for (int i = 0; i < families.length; i++)
				family(table, r, families[i]).remove(columns[i]);
	}

	/** A copy: the row's families, each family's columns in a map of its own. */
	@SuppressWarnings("unchecked")
	public synchronized Object getOneRow(String table, String row) {
		HashMap<String, Object> copy = new HashMap<String, Object>(tables.getOrDefault(table, Map.of()).getOrDefault(row, new HashMap<>()));
		copy.replaceAll((f, v) -> v instanceof Map ? new HashMap<String, Object>((Map<String, Object>) v) : v);
		return copy;
	}

	@SuppressWarnings("unchecked")
	public synchronized void setOneRow(String table, String row, Map<String, ?> families) {
		HashMap<String, Object> r = row(table, row);
		families.forEach((f, v) -> {
			if (v instanceof Map && r.get(f) instanceof Map)
				((Map<String, Object>) r.get(f)).putAll((Map<String, Object>) v);
			else
				r.put(f, v instanceof Map ? new HashMap<String, Object>((Map<String, Object>) v) : v);
		});
	}

	public synchronized void delOneRow(String table, String row) {
		tables.getOrDefault(table, new HashMap<>()).remove(row);
	}

	public synchronized List<String> findRowKey(String table, String[] families, String[] columns, Object[] values) {
		List<String> found = new ArrayList<String>();
		tables.getOrDefault(table, Map.of()).forEach((r, fams) -> {
			for (int i = 0; i < families.length; i++) {
				Map<String, Object> f = family(table, r, families[i]);
				if (!f.containsKey(columns[i]) || i < values.length && values[i] != null && !Objects.deepEquals(values[i], f.get(columns[i])))
					return;
			}
			found.add(r);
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

	public void setEnv(String cacheID, String sessionID, Env env) {
		setCache(cacheID + ":" + sessionID, env);
	}

	public Env getEnv(String cacheID, String sessionID) {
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
				return cache.remove(CStr(a[0]));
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
