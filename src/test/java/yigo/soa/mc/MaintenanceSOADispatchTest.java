/*
 * Checks the register service of the running server. The class setup replaces the DSN, SERVER and
 * SERVERPARAM rows with ids 9001 and 9002. The tests then read single properties and whole
 * property sets for DSN code T5 through Requests.
 */
package yigo.soa.mc;

import static org.junit.Assert.assertEquals;

import com.bokesoft.myerp.common.ByteUtil;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.db.DBManager;

import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import yigo.soa.TestServer;

/** The register service (P5) through a Request to the running server. */
public class MaintenanceSOADispatchTest {
	@BeforeClass
	public static void rows() throws Exception {
		TestServer.start();
		// A DBManager on the default DSN seeds the rows directly, deleting ids 9001 and 9002 first
		// so the inserts succeed on reruns.
		try (DBManager dbm = new DBManager(MAP_C_ENV.createEnv(MAP_C_ENV.getDefaultDSN()))) {
			for (String t : new String[] { "DSN", "SERVER", "SERVERPARAM" })
				dbm.executeUpdate("delete from " + t + " where ID in (9001, 9002)");
			// DB_PROPS holds two lines in properties form, which GetAllPropertyObject later
			// returns as keys a and b.
			dbm.executePrepareUpdate("insert into DSN (ID, CODE, DB_URL, DB_USER, DB_PASS, DB_PROPS) values (9001, 'T5', 'jdbc:t5', 'u5', 'secret', ?)",
					new Object[] { "a=1\nb=2" });
			// SERVER 9001 and SERVERPARAM 9001 use code DEFAULT, while SERVERPARAM 9002 uses T5.
			// So for T5 the JMS address comes from the default server row and the debug flag from
			// T5's own parameter row.
			dbm.executeUpdate("insert into SERVER (ID, CODE, CLOUDJMS) values (9001, 'DEFAULT', 'tcp://jms:1')");
			dbm.executeUpdate("insert into SERVERPARAM (ID, CODE, PAGEROWCOUNT) values (9001, 'DEFAULT', '50')");
			dbm.executeUpdate("insert into SERVERPARAM (ID, CODE, PAGEROWCOUNT, WEBDEBUG) values (9002, 'T5', '', 'true')");
			dbm.setComplete();
		}
	}

	private static Object call(String method, Object... paras) {
		return TestServer.request("yigo.soa.mc.MaintenanceSOADispatch", "register", method, paras);
	}

	@Test
	public void getProperty() {
		// For T5 the url comes from its DSN row, the JMS address from the DEFAULT server and debug
		// from its own parameter row. Its empty page row count stays empty and does not fall back
		// to the DEFAULT row's 50.
		assertEquals("jdbc:t5", call("GetProperty", "T5", "server.db.T5.url"));
		assertEquals("tcp://jms:1", call("GetProperty", "T5", "server.soa.jms"));
		assertEquals("true", call("GetProperty", "T5", "server.debug"));
		assertEquals("", call("GetProperty", "T5", "server.pageRowCount"));
		// alias has no seeded row and comes back as YG, and a code with no DSN row gives an empty
		// string rather than an error.
		assertEquals("YG", call("GetProperty", "T5", "server.alias"));
		assertEquals("", call("GetProperty", "NONE", "server.db.NONE.url"));
	}

	@Test
	public void getAllProperties() throws Throwable {
		// GetAllProperty returns a serialized Properties in which the DSN password appears as
		// stored and trackdblife reads 0.
		Properties all = (Properties) ByteUtil.toObject((byte[]) call("GetAllProperty", "T5"));
		assertEquals("secret", all.get("server.db.T5.pass"));
		assertEquals("tcp://jms:1", all.get("server.soa.jms"));
		assertEquals("0", all.get("server.trackdblife"));
		// GetAllPropertyObject returns the DSN row's own DB_PROPS, so key b maps to 2.
		Properties props = (Properties) ByteUtil.toObject((byte[]) call("GetAllPropertyObject", "T5"));
		assertEquals("2", props.get("b"));
	}
}
