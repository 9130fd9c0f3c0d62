package test.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.common.midproxy.Request;
import com.bokesoft.myerp.db.DBManager;

import org.junit.Test;

import test.StdOut;
import yigo.soa.TestServer;

/** T9: the requests of TestDistribute, TestProperties2 and TestCloudFormula on the running server, and TestDistributeDispatch named by a request. */
public class CloudServicesTest {
	@Test
	public void servicesOnTheServer() throws Throwable {
		TestServer.start();
		try (DBManager dbm = new DBManager(MAP_C_ENV.createEnv(MAP_C_ENV.getDefaultDSN()))) {
			dbm.executeUpdate("delete from DSN where ID = 9901");
			dbm.executePrepareUpdate("insert into DSN (ID, CODE, DB_URL, DB_PROPS) values (9901, 'TEST', 'jdbc:test', ?)",
					new Object[] { "server.db.TEST.url=jdbc:test\nserver.db.TEST.user=tester" });
			dbm.setComplete();
		}
		assertTrue(StdOut.of(() -> new TestDistribute().testRun()).endsWith("hello:test12345\n"));
		Env env = new Env();
		env.setDSN("TEST");
		assertEquals("tester", new TestProperties2().getProperties(env, "server.db.TEST.user"));

		Request r = new Request("register", "GetProperty", "test.cloud.TestDistributeDispatch", env, false);
		r.addPara(0, "TEST");
		r.addPara(1, "server.db.TEST.url");
		r.request();
		assertEquals("jdbc:test", r.getReturnValue());

		int total = 0;
		for (String line : StdOut.of(() -> new TestCloudFormula().testRun()).split("\n"))
			if (line.matches("\\d+:\\d+"))
				total += Integer.parseInt(line.split(":")[1]);
		assertEquals(55, total);
	}
}
