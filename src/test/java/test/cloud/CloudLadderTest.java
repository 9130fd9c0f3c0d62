/*
 * Writes a small dump file, then runs the local ladder's two programs. Through the provider it
 * reads back a stored text file, the dump's bytes stored as a large file, and a message whose
 * serialized Env must share its DSN with a cached login. It then runs the two Exp programs and
 * checks a cache entry and a table row through CloudLadder's provider. After each test, the TEST
 * store directory and the dump's directory are emptied.
 */
package test.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.bokesoft.myerp.common.ByteUtil;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.soa.CloudLadder;
import com.bokesoft.myerp.soa.ICloudProvider;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/** T8: the cloud store's round trips, as TestCloudLadderLocal, TestCloudLadderExp and TestCloudLadderExp2 run them. */
public class CloudLadderTest {
	/**
	 * The dump's bytes must come back unchanged as the stored large file.
	 */
	private final File dump = new File("E:/test.dmp");

	@After
	public void files() {
		for (File f : new File[] { new File("data/cloud/DSN/TEST"), dump.getParentFile() })
			for (File c : f.listFiles())
				c.delete();
		dump.getParentFile().delete();
	}

	@Test
	public void roundTrips() throws Throwable {
		byte[] bytes = "a large file".getBytes();
		dump.getParentFile().mkdirs();
		// The known bytes are written before the programs run, so the later assertArrayEquals can
		// compare against them.
		Files.write(dump.toPath(), bytes);
		new TestCloudLadderLocal().testRun();
		new TestCloudLadderLocal().testRun2();
		ICloudProvider cp = TestCloudLadderLocal.getProvider();
		assertEquals("simple测试ED框架标识:AAASIMPLE,test,test", new String(cp.loadFile(null, "DSN/TEST/test.txt")));
		assertArrayEquals(bytes, cp.loadFile(null, "DSN/TEST/TestLargeFile_B2_ABA"));
		// Finds the row keys of S_MESSAGES for column MESSAGE/ENV with no values given. The first
		// key's stored bytes are deserialized back into an Env.
		List<String> messages = cp.findRowKey("S_MESSAGES", new String[] { "MESSAGE" }, new String[] { "ENV" }, new Object[0]);
		Env env = (Env) ByteUtil.toObject((byte[]) cp.getData("S_MESSAGES", messages.get(0), "MESSAGE", "ENV"));
		// The message's Env and the login cached under AAASIMPLE must name the same DSN.
		assertEquals(env.getDSN(), cp.getEnv("S_LOGIN", "AAASIMPLE").getDSN());

		new TestCloudLadderExp().testRun1();
		new TestCloudLadderExp2().testRun1();
		// The provider is fetched again from CloudLadder after the Exp programs, so the checks
		// below read the store those programs used.
		cp = CloudLadder.getProvider();
		assertEquals("sampleuser:lalala-haha", cp.getCache("hello"));
		assertEquals(Map.of("id", "1002", "name", "huahua", "national", "中華人民共和國"), cp.getOneRow("tabletest", "1002"));
	}
}
