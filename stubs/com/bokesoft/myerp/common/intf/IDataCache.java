// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.intf;

/** A cache of keyed values in caches named by id (Factories.createDateCache). */
public interface IDataCache {
	Object setLocalData(String cacheID, Object key, Object value);

	Object getLocalData(String cacheID, Object key);

	Object delLocalData(String cacheID, Object key);

	Object setData(String cacheID, Object key, Object value);

	Object getData(String cacheID, Object key);
}
