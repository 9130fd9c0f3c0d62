/*
 * Resolves configuration properties, first from the local shared resource bundle and then from a
 * remote registry, but only when a register server address is configured. Remote values are kept
 * in a static Properties map. The first lookup that has an Env available pulls the whole set for
 * that Env's DSN; later misses fetch single keys and store non-null answers. The bundle also
 * supplies the DSN list, the default-DSN flags and the DB types used to build an Env when none is
 * given. The JUnit methods only print lookups for the default DSN.
 */
package test.cloud;

import com.bokesoft.myerp.common.ByteUtil;
import com.bokesoft.myerp.common.ContextUtil;
import com.bokesoft.myerp.common.DebugUtil;
import com.bokesoft.myerp.common.SharedBundle;
import com.bokesoft.myerp.common.StringUtil;
import com.bokesoft.myerp.common.datatype.VarUtil;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.intf.IProperties;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.common.midproxy.Request;
import com.bokesoft.myerp.common.midproxy.RequestImpl;
import com.bokesoft.myerp.common.midproxy.RequestImplFactory;
import com.bokesoft.myerp.exception.BKError;

import java.util.Properties;
import java.util.ResourceBundle;

import org.junit.Before;
import org.junit.Test;

public class TestProperties implements IProperties {
	public static void main(String[] args) throws Throwable{
		TestProperties t = new TestProperties();
		t.init();
		t.testAllProperties();
		t.testSingleProperty();
	}
	
	@Before
	public void init(){
	}

	@Test
	public void testAllProperties() throws Throwable{
		//获取所有注册配置属性
		String DSN = getDefaultDSN();
		Env env = new Env();
		env.setDSN(DSN);
		
		// Keys found in the bundle are returned directly; other keys go to the registry only if
		// one is configured.
		System.err.println(this.getProperties(env, "server.db."+DSN+".url"));
		System.err.println(this.getProperties(env, "server.db."+DSN+".user"));
		System.out.println(this.getProperties(env,"java.io.tmpdir"));
		System.out.println(this.getProperties(env,"user.dir"));
	}
	
	@Test
	public void testSingleProperty() throws Throwable{
		String DSN = getDefaultDSN();
		
		// env为null时的属性获取
		System.err.println(this.getProperties(null, "server.soa.cloudladders"));
		System.err.println(this.getProperties(null, "server.soa.distributes"));
		System.err.println(this.getProperties(null, "server.db."+DSN+".url"));
		System.err.println(this.getProperties(null, "server.db."+DSN+".user"));
		System.out.println(this.getProperties(null,"java.io.tmpdir"));
		System.out.println(this.getProperties(null,"user.dir"));
	}

    private final static ResourceBundle getBundle() {
        return SharedBundle.getBundle();
    }

	/**
	 * 通过DSN取指定服务器的DBType。
	 * 
	 * @param DSN
	 */
	private static int getDBTypeByDSN(String DSN) {
		// The two lists match by position. For example, names "A,B" with types "1,2" and DSN "b"
		// match case-insensitively at index 1, giving 2. An unknown DSN leaves the index at the
		// name count, which throws when no type sits at that position.
		ResourceBundle rb = getBundle();
		String dbtype = rb.getString("server.dsn.dbtype");
        String dsns   = rb.getString("server.dsn.name");  
        String[] dbtypes = StringUtil.split(dbtype, ",");    
        String[] dsnarr  = StringUtil.split(dsns, ","); 
        
        int d = 0;
        for(String dsn : dsnarr) {
        	if(dsn.equalsIgnoreCase(DSN)){
        		break;
        	}
        	d++;
        }
        if(d>=dbtypes.length){
        	throw new BKError(12345, "getDBTypeByDSN", "DBType(DSN)丢失");
        }
        return VarUtil.toInt(dbtypes[d]);
	}
	
	/**
	 * 取默认服务器的DSN
	 */
	protected static String getDefaultDSN() {
		ResourceBundle rb = getBundle();
		String dsn = rb.getString("server.dsn.name");
        // Default flags run parallel to the DSN names; without the key, "1" marks the first name
        // as the default.
        String def = rb.containsKey("server.dsn.default")?rb.getString("server.dsn.default"):"1";
        
        String[] dsns = StringUtil.split(dsn, ",");
        String[] defs = StringUtil.split(def, ","); 
        
        // Picks the first position flagged "y" or "1"; for example, names "A,B,C" with flags "0,1"
        // return "B". An index past the last name raises BKError.
        int d = 0;
        for(String ds : defs) {
        	if("y".equalsIgnoreCase(ds) || "1".equalsIgnoreCase(ds)){
        		break;
        	}
        	d++;
        }
        if(d>=dsns.length){
        	throw new BKError(12345, "getDefaultDSN", "DefaultDSN丢失");
        }
        return dsns[d];
	}
	
	/*
	 * 通过注册服务器获取属性列表
	 * */
	protected final static Properties remoteProps = new Properties();

	public boolean clear() throws Throwable {
		// Empties only the remote cache. The one-time bulk-load flag is not reset, so later misses
		// are fetched key by key.
		remoteProps.clear();
		return true;
	}
	
    @Override
    public String getPropertyByDSN(String key, String DSN ) throws Throwable{
		if(StringUtil.isBlankOrNull(getRegisterServer())){ //从注册中心取属性，取的是一个属性
			return ""; //注册地址没设置
		}

		String localDSN = getDefaultDSN();
		// The request Env always belongs to the local default DSN; the DSN argument only selects
		// which server's property the registry returns.
		Env env = MAP_C_ENV.createEnv(localDSN, getDBTypeByDSN(localDSN));
		String v = loadProperty(env, key, DSN);
		// A null or blank remote answer becomes "", so this method never returns null.
		if(!StringUtil.isBlankOrNull(v)){
			return v;
		}
		
		return "";
    }
	
	@Override
	public String getProperties(Env env, String key) throws Throwable {
		ResourceBundle rb = getBundle();
		if(rb.containsKey(key)){
			return rb.getString(key);
		}
		
		if(StringUtil.isBlankOrNull(getRegisterServer())){ //从注册中心取属性，取的是一个属性
			return ""; //注册地址没设置
		}
		
		String v = loadProperties(env, key);
		if(!StringUtil.isBlankOrNull(v)){
			return v;
		}
		
		return "";
	}

	@Override
	public Properties getCloudProperties(Env env, String DSN) throws Throwable {
		return loadAllProperties(env, DSN);
	}

    private static boolean INITED = false;
	private String loadProperties(Env env, String k) throws Throwable {
        // The bulk load happens once per JVM, guarded by the static flag. If neither the caller
        // nor the context provides an Env, the flag stays false and the next call tries again.
        if(!INITED) {
			synchronized (this) {
				if(!INITED) { 
		            if(env==null) {
		                IContext context = ContextUtil.getContext();
		                if(context!=null) {
		                    env = context.getEnv();
		                }
		            }
		            if(env!=null) {
		                Properties props = loadAllProperties(env, null);
	                	remoteProps.putAll(props);
	                    INITED = true;
	                }
				}
			}
        }
        // These keys are stored as "" and never sent to the registry.
        if(k.startsWith("server.db.") && (k.endsWith(".datastorehelper") || k.endsWith(".extconfig"))){ //这几个属性固定为空
        	remoteProps.setProperty(k, "");
        }else if(!remoteProps.containsKey(k)){
			String localDSN = getDefaultDSN();
            if(env==null) {
    			env = MAP_C_ENV.createEnv(localDSN, getDBTypeByDSN(localDSN));
            }
			if(env!=null){
				String reqDSN = "";
				// The DSN comes from the text between the tenth character and the next dot, so
				// "server.db.DEMO.url" yields "DEMO"; other keys use the local default DSN.
				if(k.startsWith("server.db.")){//获取server.db.DEMO的key下的属性
					reqDSN = k.substring(10, k.indexOf(".", 10));//这个得到DEMO
				}
				if(StringUtil.isBlankOrNull(reqDSN)){
					reqDSN = localDSN;
				}
				String v = loadProperty(env, k, reqDSN);
				DebugUtil.debug("loadFromRegistServer,k="+k+",v="+v);
				// A null registry answer is not cached, so the same key is requested again on the
				// next call.
				if(v==null){
					return null;
				}
				remoteProps.setProperty(k, v);
			}
        }
		
		if(remoteProps.containsKey(k)){
			return remoteProps.getProperty(k);
		}
		
		return null;
	}
	
	protected Properties loadAllProperties(Env env, String DSN) throws Throwable {
		// Sends the given DSN, or the Env's DSN without prefix when the given one is empty, and
		// expects the Properties object back as a serialized byte array.
		Request r = createRequest("register", "GetAllPropertyObject", "yigo.soa.mc.MaintenanceSOADispatch", env, false);
		if(!StringUtil.isEmpty(DSN)){
		    r.addPara(0, DSN);
		} else {
		    r.addPara(0, env.getDSNWithNoPrefix());
		}
		r.addReturnString();
		r.request();
		Properties props = (Properties)ByteUtil.toObject((byte[])r.getReturnValue());
		DebugUtil.debug("loadFromRegistServer,props="+props+",DSN="+DSN+",CORE="+SharedBundle.CONFIG_BUNDLE_NAME);
		return props;
	}
	
	protected String loadProperty(Env env, String key, String DSN) throws Throwable {
		// Parameter 0 is the target DSN and parameter 1 is the key; the registry returns the value
		// as a string.
		Request r = createRequest("register", "GetProperty", "yigo.soa.mc.MaintenanceSOADispatch", env, false);
	    r.addPara(0, DSN);
	    r.addPara(1, key);
		r.addReturnString();
		r.request();
		return (String)r.getReturnValue();
	}
	
	private String registerServer = null;

	public void setRegisterServer(String s) {
		registerServer = s;
	}

	public String getRegisterServer() {
		// Read lazily from the bundle key "server.cloudregisterserver". If the key is absent, the
		// field stays null and the bundle is checked again on each call; setRegisterServer
		// overrides the value.
		if(registerServer==null){
		    synchronized (this) {
		        if(registerServer==null) {
					ResourceBundle rb = getBundle();
					if(rb.containsKey("server.cloudregisterserver")){
						registerServer = rb.getString("server.cloudregisterserver");
					}
		        }
		    }
        }
		return registerServer;
	}
	
	protected Request createRequest(String midClassName, String midMethodName, String dispatchName, Env env, boolean returnEnv) {
		// The server address is captured once here, so each request binds to the address that was
		// current when it was created.
		final String server = getRegisterServer();
		return new Request(midClassName, midMethodName, dispatchName, env, returnEnv){
			@Override
			protected void createImpl() {
				// The overridden createImpl builds the transport for that address; the second
				// check under the class-wide lock keeps one implementation per request.
				if (this.requestImpl == null) {
					synchronized (RequestImpl.class) {
						if (this.requestImpl == null) {
							this.requestImpl = RequestImplFactory.createRequestImpl(server);
						}
					}
				}
			}
		};
	}
}
