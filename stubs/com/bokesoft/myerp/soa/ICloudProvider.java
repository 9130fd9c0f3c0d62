// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.soa;

import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.soa.ed.Task;

import java.util.List;
import java.util.Map;

/**
 * The cloud store: a cache of keyed values, local caches, tables of rows, families and columns,
 * files, messages and envs, and its own small expressions over them.
 */
public interface ICloudProvider {
	void setCache(String key, Object value) throws Throwable;

	Object getCache(String key) throws Throwable;

	void delCache(String key) throws Throwable;

	void setLocalCache(String cacheID, String key, Object value) throws Throwable;

	Object getLocalCache(String cacheID, String key) throws Throwable;

	boolean isKeyInLocalCache(String cacheID, String key) throws Throwable;

	void delLocalCache(String cacheID, String key) throws Throwable;

	void setData(String table, String row, String family, String column, Object value) throws Throwable;

	/** One cell; with ";"-joined rows, the list of that cell in each row. */
	Object getData(String table, String row, String family, String column) throws Throwable;

	/** The cells named by the three arrays, matched by index. */
	List<Object> getData(String table, String[] rows, String[] families, String[] columns) throws Throwable;

	/** column to (family to rows) asked; column to (family to (row to value)) found. */
	Map<String, Map<String, Map<String, byte[]>>> getData(String table, Map<String, Map<String, String[]>> cells) throws Throwable;

	/** row to (family to (column to value)), merged into the rows. */
	void setData(String table, Map<String, Map<String, Map<String, byte[]>>> rows) throws Throwable;

	/** Every family:column pair removed from every row. */
	void delData(String table, String[] rows, String[] families, String[] columns) throws Throwable;

	/** The row's families, each a map of columns to values; empty when there is no such row. */
	Object getOneRow(String table, String row) throws Throwable;

	/** Merges the families (a family's map column by column) into the row. */
	void setOneRow(String table, String row, Map<String, ?> families) throws Throwable;

	void delOneRow(String table, String row) throws Throwable;

	/** The rows holding each family:column, equal to the value of the same index when one is given. */
	List<String> findRowKey(String table, String[] families, String[] columns, Object[] values) throws Throwable;

	void saveFile(Env env, String path, byte[] data) throws Throwable;

	/** The file's bytes, null when there is no such file. */
	byte[] loadFile(Env env, String path) throws Throwable;

	void copyFile(Env env, String from, String to) throws Throwable;

	/** The serialized list of the names in the folder. */
	byte[] getFilenameList(Env env, String path) throws Throwable;

	/** Keeps the task and its env under S_MESSAGES/&lt;msgID&gt;/MESSAGE (columns PARAS, ENV). */
	void setMessage(Env env, String subject, Task task) throws Throwable;

	void setEnv(String cacheID, String sessionID, Env env) throws Throwable;

	Env getEnv(String cacheID, String sessionID) throws Throwable;

	/** Evaluates the store's expressions (see CloudProviderLocal) with Para(name) from paras. */
	Object evaluateExp(String exp, Map<String, Object> paras) throws Throwable;
}
