package test.api;

import static org.junit.Assert.assertEquals;

import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.db.DBManager;

import org.junit.Test;

import test.StdOut;
import yigo.soa.TestServer;

/** T7: TestRequest and TestJobManager against the running server; T4: TestCommon's StringUtil rules. */
public class ApiProgramsTest {
	@Test
	public void stringUtil() {
		new TestCommon().testStringUtil();
	}

	@Test
	public void requestReadsTheDSNDictionary() throws Throwable {
		TestServer.start();
		String dsn = MAP_C_ENV.getDefaultDSN();
		try (DBManager dbm = new DBManager(MAP_C_ENV.createEnv(dsn))) {
			dbm.executeUpdate("delete from DSN where ID = 9101");
			dbm.executePrepareUpdate("insert into DSN (ID, CODE, DB_URL) values (9101, ?, 'jdbc:api')", new Object[] { dsn });
			dbm.setComplete();
			String[] lines = StdOut.of(() -> TestRequest.main(null)).split("\\R");
			dbm.executeUpdate("delete from DSN where ID = 9101");
			dbm.setComplete();
			assertEquals("server.db." + dsn + ".url=jdbc:api", lines[lines.length - 1]);
		}
	}

	@Test
	public void jobSumsItsTasksOnTheServer() throws Throwable {
		TestServer.start();
		assertEquals(5050, new TestJobManager().test1());
	}
}
