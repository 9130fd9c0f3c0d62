/*
 * Stores per-session variables, giving each DSN session ID its own Ehcache region named
 * "USERVAR.<sessionID>" from a shared data cache. A static session map creates these holders on
 * first use and can close entries left idle for more than an hour. The public add, get, remove and
 * exists calls all resolve the holder first and then act on its cache.
 */
package test.cloud;

import com.bokesoft.myerp.common.DataConstant;
import com.bokesoft.myerp.common.DebugUtil;
import com.bokesoft.myerp.common.SessionMap;
import com.bokesoft.myerp.common.intf.IVarCacheManager;
import com.bokesoft.myerp.common.midproxy.Env;

import java.util.Map;

import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;

public class TestVarCacheManager implements IVarCacheManager {
	static class VariableMap<K,V> extends SessionMap{
		private static final long serialVersionUID = 1L;
		/**
		 * 60*60*1000 = 3,600,000 ms, which is one hour.
		 */
		private long overTime = 60*60*1000;
	    
	    protected boolean isOverTime(String key){
			// Compares the time elapsed since the timestamp stored for the key in the inherited
			// sessions map against the one-hour limit.
			if(System.currentTimeMillis()-(Long)sessions.get(key) > overTime){
				return true;
			}
			return false;
		}

		public void closeOvertime(){
			try{
				// Idle cleanup runs only when DataConstant.STARTWITHAPP is false; any error is
				// logged at debug level and swallowed.
				if(!DataConstant.STARTWITHAPP){ //终端跑的不是单独发布的WebApp
					super.closeOvertime();
				}
			}catch(Throwable e){
				DebugUtil.debug(e);
			}
		}
	}
	
    /**
     * Holds one UserVarCache per DSN session ID, each over its own cache.
     */
    private static Map<String, UserVarCache> varMap = new VariableMap<String, UserVarCache>();
    
    private static TestDataCache DC = new TestDataCache();
    
    private static final String USERVAR_KEY = "USERVAR";
    
    private static class UserVarCache{
    	private Ehcache cache = null;
    	
    	UserVarCache(String sessionKey){
    		// Produces a region name such as "USERVAR.1001" for session key "1001".
    		cache = DC.getDataCache(USERVAR_KEY + "." + sessionKey);
    	}
    	
    	public void put(String sKey, Object o){
    		cache.put(new Element(sKey, o));
    	}
    	
    	public boolean containsKey(String sKey){
    		if(cache.get(sKey) != null){
    			return true;
    		}
    		return false;
    	}
    	
    	public Object get(String sKey){
    		Element elem = cache.get(sKey);
    		if(elem != null){
    			return elem.getObjectValue();
    		}
    		return null;
    	}
    	
    	public Object remove(String sKey){
    		// Reads the element before removing it so the old value can be returned; a missing key
    		// returns null.
    		Element elem = cache.get(sKey);
    		cache.remove(sKey);
    		if(elem != null){
    			return elem.getObjectValue();
    		}
    		return null;
    	}
    }

    private static UserVarCache getVariableMap(Env env){
    	// Concatenating with "" turns a null session ID into the key "null" instead of failing.
    	String sKey = "" + env.getDSNSessionID();
    	if(!varMap.containsKey(sKey)){
    		synchronized (varMap) {
    			// Rechecked under the map lock, so two threads on a new session share one holder.
    			if(!varMap.containsKey(sKey)){
    				varMap.put(sKey, new UserVarCache(sKey));
    			}
			}
    	}
    	return varMap.get(sKey);
    }
    
    @Override
    public void addVariable(Env env, String sKey, Object o) {
    	UserVarCache varCache = getVariableMap(env);
    	// Puts are serialized per session holder, while reads run without the lock.
    	synchronized (varCache) {
    		varCache.put(sKey, o);
		}
    }

    @Override
    public Object getVariable(Env env, String sKey) {
    	UserVarCache varCache = getVariableMap(env);
    	if(varCache.containsKey(sKey)){
    		return varCache.get(sKey);
    	}
    	return null;
    }

    @Override
    public Object removeVariable(Env env, String sKey) {
    	UserVarCache varCache = getVariableMap(env);
    	if(varCache.containsKey(sKey)){
    		return varCache.remove(sKey);
    	}
    	return null;
    }

    @Override
    public boolean existsVariable(Env env, String sKey) {
    	return getVariableMap(env).containsKey(sKey);
    }

}
