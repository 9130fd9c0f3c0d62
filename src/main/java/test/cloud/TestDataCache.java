/*
 * Implements IDataCache on Ehcache, mapping each cache ID to a named Ehcache cache. One
 * CacheManager is built lazily from the server's WEB-INF/ehcache.xml on first use. Caches are
 * added on demand by getDataCache, which every read and write goes through. The plain data methods
 * delegate to the local ones, so both sets of methods share the same store.
 */
package test.cloud;

import com.bokesoft.myerp.common.DebugUtil;
import com.bokesoft.myerp.common.SharedBundle;
import com.bokesoft.myerp.common.intf.IDataCache;
import com.bokesoft.myerp.common.io.FileUtil;
import com.bokesoft.myerp.exception.BKException;

import java.io.ByteArrayInputStream;
import java.io.File;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;

public class TestDataCache implements IDataCache {

	/**
	 * Built lazily by getManager; it is null until the first call.
	 */
	protected CacheManager manager;

	/**
	 * Prepended to every cache ID, so the ID "S_LOGIN" maps to the cache "YIGO.CACHE.S_LOGIN".
	 */
	protected String PREFIX = "YIGO.CACHE.";
	/**
	 * The constructor only logs the temp directory; the manager is not built until initialize or
	 * the first cache call.
	 */
	public TestDataCache(){
		try{
			String path = System.getProperty("java.io.tmpdir");
			System.out.println("#cache.DIR:" + path);
		}catch(Throwable ex){
			throw BKException.dealEx(ex);
		}
	}

	public void setServers(String[] servers) {

	}

	public void initialize() {
		this.getManager();
	}
	
	private String loadConfigXML() {
		try {
			String normalXML = null;
			if (normalXML == null) {
				// The config path is the server path plus WEB-INF/ehcache.xml; a missing or
				// unreadable file surfaces as a BKException.
				String fileName = SharedBundle.getServerPath() + File.separator + "WEB-INF" + File.separator + "ehcache.xml";
				DebugUtil.debug("#cache.CONFIG:" + fileName);
				normalXML = FileUtil.File2String(fileName,null);
			}
			return normalXML;
		} catch (Throwable ex) {
			throw BKException.dealEx(ex);
		}
	}

	private CacheManager getManager() {
		if (null == manager) {
			// Double-checked: locking on the class means only one thread builds the manager when
			// several see null at once.
			synchronized (TestDataCache.class) {
				if (null == manager) {
					String normalXML = loadConfigXML();
					manager = CacheManager.create(new ByteArrayInputStream(normalXML.getBytes()));
				}
			}
		}
		return manager;
	}

	public void removeCache(String cacheID) {
		CacheManager manager = this.getManager();
		manager.removeCache(PREFIX + cacheID);
	}

	public Ehcache getDataCache(String cacheID) {
		String key = PREFIX + cacheID;
		CacheManager manager = getManager();
		if (!manager.cacheExists(key)) {
			// Locking on the manager and checking a second time stops two threads from both adding
			// the same cache name.
			synchronized(manager){
				if (!manager.cacheExists(key)) {
					manager.addCache(key);
				}
			}
		}
		Cache cache = manager.getCache(key);
		return cache;
	}

	@Override
	public Object setLocalData(String cacheID, Object key, Object ele) {
		Ehcache cache = getDataCache(cacheID);
		cache.put(new Element(key, ele), true);
		return ele;
	}

	@Override
	public Object getLocalData(String cacheID, Object key) {
		Ehcache cache = getDataCache(cacheID);
		Element ele = cache.get(key);
		if (ele != null) {
			return ele.getObjectValue();
		}
		return null;
	}

	/**
	 * Returns the value that was removed, or null when the key was absent.
	 */
	private Object removeLocalData(Ehcache cache, Object key) {
		Object obj = null;
		Element ele = cache.get(key);
		if (ele != null) {
			obj = ele.getObjectValue();
			cache.remove(key);
		}
		return obj;
	}

	@Override
	public Object delLocalData(String cacheID, Object key) {
		Ehcache cache = getDataCache(cacheID);
		return this.removeLocalData(cache, key);
	}

	@Override
	public Object setData(String cacheID, Object key, Object ele) {
		return this.setLocalData(cacheID, key, ele);
	}

	@Override
	public Object getData(String cacheID, Object key) {
		return this.getLocalData(cacheID, key);
	}

	public Object delData(String cacheID, Object key) {
		return this.delLocalData(cacheID, key);
	}

	public void clearData(String cacheID) {
		Ehcache cache = this.getDataCache(cacheID);
		cache.removeAll();
	}

	public boolean isKeyInCache(String cacheID, String key) {
		Ehcache cache = this.getDataCache(cacheID);
		return cache.isKeyInCache(key);
	}
}
