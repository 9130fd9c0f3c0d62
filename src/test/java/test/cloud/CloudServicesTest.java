/*
 * Stores a DSN row holding properties text. It reads one property directly through
 * TestProperties2, and another through a request that names TestDistributeDispatch. The server is
 * started first, so the request has something to reach.
 */
package test.cloud;

import static org.junit.Assert.assertEquals;

import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.common.midproxy.Request;
import com.bokesoft.myerp.db.DBManager;

import org.junit.Test;

import yigo.soa.TestServer;

/** T9: the request of TestProperties2 on the running server, and TestDistributeDispatch named by a request. */
public class CloudServicesTest {
	@Test
	public void servicesOnTheServer() throws Throwable {
		TestServer.start();
		try (DBManager dbm = new DBManager(MAP_C_ENV.createEnv(MAP_C_ENV.getDefaultDSN()))) {
			// Deleting 9901 before the insert keeps a rerun from hitting a duplicate id.
			dbm.executeUpdate("delete from DSN where ID = 9901");
			dbm.executePrepareUpdate("insert into DSN (ID, CODE, DB_URL, DB_PROPS) values (9901, 'TEST', 'jdbc:test', ?)",
					new Object[] { "server.db.TEST.url=jdbc:test\nserver.db.TEST.user=tester" });
			dbm.setComplete();
		}
		Env env = new Env();
		env.setDSN("TEST");
		assertEquals("tester", new TestProperties2().getProperties(env, "server.db.TEST.user"));

		// Parameter 0 is the DSN code and parameter 1 the property key. The expected reply is the
		// url line stored above.
		Request r = new Request("register", "GetProperty", "test.cloud.TestDistributeDispatch", env, false);
		r.addPara(0, "TEST");
		r.addPara(1, "server.db.TEST.url");
		r.request();
		assertEquals("jdbc:test", r.getReturnValue());
	}
}
