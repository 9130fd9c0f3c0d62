// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.soa;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The cloud store in this process's memory. */
public class CloudProviderLocal implements ICloudProvider {
	private final Map<String, Object> cache = new ConcurrentHashMap<String, Object>();
	private final Map<String, Map<String, HashMap<String, HashMap<String, Object>>>> tables = new HashMap<String, Map<String, HashMap<String, HashMap<String, Object>>>>();

	public void setCache(String key, Object value) {
		cache.put(key, value);
	}

	public Object getCache(String key) {
		return cache.get(key);
	}

	public void delCache(String key) {
		cache.remove(key);
	}

	public synchronized void setData(String table, String row, String family, String column, Object value) {
		tables.computeIfAbsent(table, t -> new HashMap<>()).computeIfAbsent(row, r -> new HashMap<>())
				.computeIfAbsent(family, f -> new HashMap<>()).put(column, value);
	}

	public synchronized Object getData(String table, String row, String family, String column) {
		Map<String, Object> columns = ((Map<String, HashMap<String, Object>>) getOneRow(table, row)).get(family);
		return columns == null ? null : columns.get(column);
	}

	/** The row's families, each a map of columns to values; empty when there is no such row. */
	public synchronized Object getOneRow(String table, String row) {
		HashMap<String, HashMap<String, Object>> r = tables.getOrDefault(table, new HashMap<>()).get(row);
		return r == null ? new HashMap<String, HashMap<String, Object>>() : r;
	}
}
