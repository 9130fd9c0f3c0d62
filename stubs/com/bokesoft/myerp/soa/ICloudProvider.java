// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.soa;

/** The cloud store: a cache of keyed values and tables of rows, families and columns. */
public interface ICloudProvider {
	void setCache(String key, Object value) throws Throwable;

	Object getCache(String key) throws Throwable;

	void delCache(String key) throws Throwable;

	void setData(String table, String row, String family, String column, Object value) throws Throwable;

	Object getData(String table, String row, String family, String column) throws Throwable;

	Object getOneRow(String table, String row) throws Throwable;
}
