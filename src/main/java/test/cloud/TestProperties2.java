/*
 * Replaces single-key registry lookups with whole-set loads. The first request for a DSN fetches
 * all its properties through getCloudProperties and keeps them per DSN in a static synchronized
 * map; later keys are answered from memory.
 */
package test.cloud;

import com.bokesoft.myerp.common.midproxy.Env;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;

public class TestProperties2 extends TestProperties {
	public static void main(String[] args) throws Throwable{
		TestProperties2 t = new TestProperties2();
		t.init();
		t.testPropertiesObject();
	}
	
	@Test
	public void testPropertiesObject() throws Throwable{
		Env env = new Env();
		env.setDSN("TEST");
		System.err.println(this.getProperties(env, "server.config"));
		System.err.println(this.getProperties(env, "server.db.TEST.url"));
		System.err.println(this.getProperties(env, "server.db.TEST.user"));
	}
	
	// DSN -> 该DSN的全部属性
	private final static Map<String, Properties> localProps = Collections.synchronizedMap(new HashMap<String, Properties>());
	
	@Override
	protected String loadProperty(Env env, String key, String DSN) throws Throwable {
		// Checked again under the map lock, so concurrent first requests for the same DSN load it
		// only once.
		if(!localProps.containsKey(DSN)) {
			synchronized (localProps) {
				if(!localProps.containsKey(DSN)) {
					Properties props = this.getCloudProperties(env, DSN);
					localProps.put(DSN, props);
				}
			}
		}
		Properties props = localProps.get(DSN);
		return props.getProperty(key);
	}
	
	/**
	 * Clears the per-DSN sets together with the inherited remote cache.
	 */
	public boolean clear() throws Throwable {
		localProps.clear();
		return super.clear();
	}
}
