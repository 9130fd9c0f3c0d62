/*
 * Calls the distribute dispatcher of the running test server through TestServer.request. It covers
 * a plain test call, a cloud task run synchronously and then rejected once it carries a File, and
 * an unknown method whose error must reach the client.
 */
package yigo.soa.dis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bokesoft.myerp.common.ByteUtil;
import com.bokesoft.myerp.soa.ed.MyMap;
import com.bokesoft.myerp.soa.ed.Task;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import yigo.soa.TestServer;

/** The distribute dispatcher (P4) through a Request to the running server. */
public class DistributeSOADispatchTest {
	@BeforeClass
	public static void server() throws Exception {
		TestServer.start();
	}

	/**
	 * Every call names the distribute dispatcher; cls and method choose the service and the action
	 * on the server side.
	 */
	private static Object call(String cls, String method, Object... paras) {
		return TestServer.request("yigo.soa.dis.DistributeSOADispatch", cls, method, paras);
	}

	@Test
	public void hello() {
		assertEquals("hello:ab", call("test", "test", "a", "b"));
	}

	@Test
	public void cloudTaskSync() throws Throwable {
		Task task = new Task();
		task.setAction(MyMap.class.getName());
		task.setParameter(new int[] { 1, 10 });
		// The task goes over as bytes and comes back as bytes, and the trailing true asks for the
		// synchronous run this test is named for.
		Task back = (Task) ByteUtil.toObject((byte[]) call("cloud", "CloudTask", ByteUtil.toBytes(task), true));
		assertTrue(back.isCompleted());
		assertEquals(55, back.getResult());

		// Once a File is put in the task, the same call must fail with a RuntimeException whose
		// message contains REJECTED.
		task.put("file", new File("t9901"));
		try {
			call("cloud", "CloudTask", ByteUtil.toBytes(task), true);
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("REJECTED"));
		}
	}

	@Test
	public void unknownMethodErrorReachesClient() {
		try {
			call("cloud", "NoSuchMethod");
			fail();
		} catch (RuntimeException e) {
			assertEquals("没有找到实现类", e.getMessage());
		}
	}
}
