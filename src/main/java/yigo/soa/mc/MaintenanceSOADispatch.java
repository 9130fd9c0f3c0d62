/*
 * Answers remote configuration requests chosen by className and methodName. For "register" calls
 * it swaps the context's env for a new env on the default DSN. It then reads dictionary rows keyed
 * by the requested DSN code and puts the caller's env back in a finally block. GetProperty picks
 * one of three sources by key prefix and returns the value, or "" when the key is absent.
 * GetAllProperty merges all three sources, and GetAllPropertyObject returns only the parsed
 * DB_PROPS text; both serialize the result with ByteUtil.toBytes. The thread-local WebContext is
 * set for the call and cleared afterwards, and names that match no branch end in a BKError.
 */
package yigo.soa.mc;

import com.bokesoft.myerp.common.ByteUtil;
import com.bokesoft.myerp.common.DebugUtil;
import com.bokesoft.myerp.common.StringUtil;
import com.bokesoft.myerp.common.datatype.VarUtil;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.intf.IDispatchImpl;
import com.bokesoft.myerp.common.io.CloseUtil;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.exception.BKError;
import com.bokesoft.myerp.itemservice.BKDictionarys;
import com.bokesoft.myerp.itemservice.IDictionary;
import com.bokesoft.myerp.mid.web.util.WebContext;

import java.io.StringReader;
import java.util.Properties;

/**
 * Holds no state, so each dispatch call is independent apart from the env it briefly installs on
 * the passed context.
 */
public class MaintenanceSOADispatch implements IDispatchImpl
{

    @Override
    public Object dispatch(IContext context, String className, String methodName, Object p[]) throws Throwable
    {
        try
        {
            // Set before any branch so that code reached through the dictionaries can find this
            // context; the outer finally clears it again.
            WebContext.setLocalContext(context);
            DebugUtil.debug("$MaintenanceSOADispatch." + className + "." + methodName);
            if ("test".equalsIgnoreCase(className))
            {
                // Echo check that needs at least two arguments, for example p = {"a", 1} returns
                // "hello:a1".
                if ("test".equalsIgnoreCase(methodName))
                    return "hello:" + p[0] + p[1];
            } else
            if ("register".equalsIgnoreCase(className))
            {
                if ("GetProperty".equalsIgnoreCase(methodName))
                {
                    // p[0] is the DSN code that is matched against each dictionary's CODE column,
                    // and p[1] is the full property key.
                    String dsn = VarUtil.toString(p[0]);
                    String key = VarUtil.toString(p[1]);
                    Properties props;
                    // Kept so the finally block can give the caller back its own env.
                    Env env = context.getEnv();
                    try {
                    // Lookups run against an env built on the default DSN, not the caller's. It is
                    // also set on the context so that code reading the env from the context sees
                    // the same one.
                    Env cloneEnv = MAP_C_ENV.createEnv(MAP_C_ENV.getDefaultDSN());
                    context.setEnv(cloneEnv);
                    // Keys are built as server.db.<dsn>.<field>, so "server.db.ERP.url" is found
                    // only when p[0] is "ERP".
                    if (key.startsWith("server.db."))
                    {
                        props = getDBProperty(cloneEnv, dsn, key);
                        if (props.containsKey(key))
                            return props.get(key);
                        else
                            return "";
                    }
                    if (key.startsWith("server.soa") || key.startsWith("server.cloud") || key.startsWith("server.resource") || key.startsWith("server.download"))
                    {
                        props = getSOAServerProperty(cloneEnv, dsn, key);
                        if (props.containsKey(key))
                            return props.get(key);
                        else
                            return "";
                    }
                    // Every other key goes to the SERVERPARAM source, which also carries the fixed
                    // server.* entries, so "server.alias" always yields "YG".
                    props = getServerParamProperty(cloneEnv, dsn, key);
                    // A missing key gives an empty string rather than null.
                    if (!props.containsKey(key))
                        return "";
                    return props.get(key);
				} finally {
					// Runs on every exit, including a return from inside the try or a failed
					// lookup.
					context.setEnv(env);
				}
                } else
                if ("GetAllProperty".equalsIgnoreCase(methodName))
                {
                    String dsn = VarUtil.toString(p[0]);
                    Properties properties = new Properties();
                    Env env = context.getEnv();
                    try {
					Env cloneEnv = MAP_C_ENV.createEnv(MAP_C_ENV.getDefaultDSN());
					context.setEnv(cloneEnv);
					// The three sources use different key prefixes, so the order of the putAll
					// calls does not change the merged result.
					properties.putAll(getDBProperty(cloneEnv, dsn, null));
					properties.putAll(getServerParamProperty(cloneEnv, dsn, null));
					properties.putAll(getSOAServerProperty(cloneEnv, dsn, null));
                    } finally {
                    	context.setEnv(env);
                    }
                    // Returned as bytes because the caller receives the whole property set in one
                    // response.
                    return ByteUtil.toBytes(properties);
                } else
                if ("GetAllPropertyObject".equalsIgnoreCase(methodName))
                {
                    String dsn = VarUtil.toString(p[0]);
                    Properties properties = new Properties();
                    Env env = context.getEnv();
                    try {
                    	Env cloneEnv = MAP_C_ENV.createEnv(MAP_C_ENV.getDefaultDSN());
                    	context.setEnv(cloneEnv);
                    	// Only the free-form DB_PROPS text of the DSN row is returned here,
                    	// without the SERVERPARAM or SERVER entries.
                    	properties.putAll(getDBPropertyObject(cloneEnv, dsn, null));
                    } finally {
                    	context.setEnv(env);
                    }
                    return ByteUtil.toBytes(properties);
                }
            }
        }
        finally
        {
            WebContext.setLocalContext(null);
        }
        
        throw new BKError("没有找到实现类");
    }

    /**
     * Parses the DB_PROPS field of the DSN row as properties-file text. It returns an empty set
     * when locate is not positive, which is read as no matching row.
     */
    private Properties getDBPropertyObject(Env cloneEnv, String dsn, Object obj)
            throws Throwable {
    	Properties properties = new Properties();
		StringReader sr = null;
		IDictionary dict = BKDictionarys.INSTANCE.getDictionaryInstance(cloneEnv, "DSN");
		int locate = dict.locate(dsn, "CODE");
		if (locate > 0){
			String s = VarUtil.toString(dict.getFieldValue(locate, "DB_PROPS"));
			try {
				sr = new StringReader(s);
				properties.load(sr);
			} finally {
				// Closes the reader in finally so that it is closed even if load throws.
				CloseUtil.close(sr);
			}
		}
		return properties;
	}

	/**
	 * Reads seven DB_<NAME> columns of the DSN row into server.db.<dsn>.<name>; for example, dsn
	 * "ERP" and name "url" read DB_URL into "server.db.ERP.url". The key argument does not narrow
	 * the result.
	 */
	private Properties getDBProperty(Env env, String dsn, String key) throws Throwable {
		Properties properties = new Properties();
		IDictionary dict = BKDictionarys.INSTANCE.getDictionaryInstance(env, "DSN");
		int locate = dict.locate(dsn, "CODE");
		if (locate > 0){
			String[] keys = { "server", "dbtype", "driver", "url", "conntype", "user", "pass" };
			for(String k : keys){
				String v = VarUtil.toString(dict.getFieldValue(locate, "DB_" + k.toUpperCase()));
				// the password is masked in the output
				System.out.println("server.db." + dsn + "." + k + "=" + ("pass".equals(k) ? "******" : v));
				// The stored value is the real one, not the mask used in the printed line.
				properties.put("server.db." + dsn + "." + k, v);
			}
			return properties;
		}
		return properties;
	}

	/**
	 * Copies from the row whose CODE equals dsn and falls back to the row coded "DEFAULT"; when
	 * neither exists only the fixed entries are returned.
	 */
	private Properties getServerParamProperty(Env env, String dsn, String key) throws Throwable {
		Properties properties = new Properties();
		IDictionary dict = BKDictionarys.INSTANCE.getDictionaryInstance(env, "SERVERPARAM");
		int locate = dict.locate(dsn, "CODE");
		if (locate > 0) {
			copyServerParamProperty(properties, dict, locate, key);
		} else {
			locate = dict.locate("DEFAULT", "CODE");
			if (locate > 0){
				copyServerParamProperty(properties, dict, locate, key);
            }
		}
		// Set after the copy, so these six entries are present whatever the dictionary holds.
		properties.setProperty("server.config.preload", "0");
		properties.setProperty("server.allproperties", "1");
		properties.setProperty("server.usesession", "1");
		properties.setProperty("server.safeCall", "1");
		properties.setProperty("server.trackdblife", "0");
		properties.setProperty("server.alias", "YG");
		return properties;
	}

	/**
	 * Uses the same dsn-then-"DEFAULT" fallback on the SERVER dictionary but adds no fixed
	 * entries, so it may return an empty set.
	 */
	private Properties getSOAServerProperty(Env env, String dsn, String key) throws Throwable {
		Properties properties = new Properties();
		IDictionary dict = BKDictionarys.INSTANCE.getDictionaryInstance(env, "SERVER");
		int locate = dict.locate(dsn, "CODE");
		if (locate > 0) {
			copySOAServerProperty(properties, dict, locate, key);
		} else {
			locate = dict.locate("DEFAULT", "CODE");
			if (locate > 0) {
				copySOAServerProperty(properties, dict, locate, key);
			}
		}
		return properties;
	}

	/**
	 * Maps seven CLOUD* columns to server.soa.* keys and skips blank or null values, so only
	 * filled columns appear; key plays no part in the filter.
	 */
	private void copySOAServerProperty(Properties properties, IDictionary dict, int locate, String key) {
		String v;
		v = VarUtil.toString(dict.getFieldValue(locate, "CLOUDLADDER"));
		if (!StringUtil.isBlankOrNull(v))
		    properties.put("server.soa.cloudladders", v);
		
		v = VarUtil.toString(dict.getFieldValue(locate, "CLOUDLADDERLPORT"));
		if (!StringUtil.isBlankOrNull(v))
		    properties.put("server.soa.cloudladderlport", v);
		
		v = VarUtil.toString(dict.getFieldValue(locate, "CLOUDDISTRIBUTE"));
		if (!StringUtil.isBlankOrNull(v))
		    properties.put("server.soa.distributes", v);
		
		v = VarUtil.toString(dict.getFieldValue(locate, "CLOUDRESOURCE"));
		if (!StringUtil.isBlankOrNull(v))
		    properties.put("server.soa.resources", v);
		
		v = VarUtil.toString(dict.getFieldValue(locate, "CLOUDDOWNLOAD"));
		if (!StringUtil.isBlankOrNull(v))
		    properties.put("server.soa.downloads", v);
		
		v = VarUtil.toString(dict.getFieldValue(locate, "CLOUDJMS"));
		if (!StringUtil.isBlankOrNull(v))
		    properties.put("server.soa.jms", v);
		
		v = VarUtil.toString(dict.getFieldValue(locate, "CLOUDSESERVER"));
		if (!StringUtil.isBlankOrNull(v))
		    properties.put("server.soa.seservers", v);
	}

	/**
	 * Maps eight columns to server.* keys and skips blank or null values, in the same way as
	 * copySOAServerProperty.
	 */
	private void copyServerParamProperty(Properties properties, IDictionary dict, int locate, String key) {
		String v;
		v = VarUtil.toString(dict.getFieldValue(locate, "ACCESSORYTYPE"));
        if (!StringUtil.isBlankOrNull(v))
            properties.put("server.accessory.type", v);
        v = VarUtil.toString(dict.getFieldValue(locate, "DISKOVERTIME"));
        if (!StringUtil.isBlankOrNull(v))
            properties.put("server.diskCache.overTime", v);
        v = VarUtil.toString(dict.getFieldValue(locate, "GUESTOVERTIME"));
        if (!StringUtil.isBlankOrNull(v))
            properties.put("server.guest.overTime", v);
        v = VarUtil.toString(dict.getFieldValue(locate, "BILLOVERTIME"));
        if (!StringUtil.isBlankOrNull(v))
            properties.put("server.overTime", v);
        v = VarUtil.toString(dict.getFieldValue(locate, "CHECKTIME"));
        if (!StringUtil.isBlankOrNull(v))
            properties.put("server.checkTime", v);
        v = VarUtil.toString(dict.getFieldValue(locate, "PAGEROWCOUNT"));
        if (!StringUtil.isBlankOrNull(v))
            properties.put("server.pageRowCount", v);
        v = VarUtil.toString(dict.getFieldValue(locate, "WEBDEBUG"));
        if (!StringUtil.isBlankOrNull(v))
            properties.put("server.debug", v);
        v = VarUtil.toString(dict.getFieldValue(locate, "IGNOREERRSTACK"));
        if (!StringUtil.isBlankOrNull(v))
            properties.put("server.ignoreerrstack", v);
	}

}
