/*
 * Checks the calc HTTP server that TestServer starts once per JVM. It must serve a static page
 * from its document root. A worker must take a task id off the JMS queue, run the task stored
 * under that id and leave the finished task in the cache.
 */
package yigo.soa.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bokesoft.myerp.common.ByteUtil;
import com.bokesoft.myerp.common.SharedBundle;
import com.bokesoft.myerp.soa.CloudLadder;
import com.bokesoft.myerp.soa.ed.JobExecContext;
import com.bokesoft.myerp.soa.ed.MyMap;
import com.bokesoft.myerp.soa.ed.Task;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.jms.Connection;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.BeforeClass;
import org.junit.Test;

import yigo.soa.TestServer;

public class StartCalcHttpServerTest {
	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	@Test
	public void servesDocPath() throws Exception {
		try (InputStream is = new URL(TestServer.URL + "/index.html").openStream()) {
			assertTrue(new String(is.readAllBytes(), StandardCharsets.UTF_8).contains("yigo server"));
		}
	}

	@Test
	public void workerMapsTaskFromQueue() throws Throwable {
		// The expected result, 55, is the sum of 1 through 10, the range given as the task's
		// parameter.
		Task task = new Task();
		task.setAction(MyMap.class.getName());
		task.setParameter(new int[] { 1, 10 });
		// The serialized task is stored under its id before the message is sent, because the
		// message carries only id= and the task id.
		CloudLadder.getProvider().setData("S_MESSAGES", task.getTaskID(), "MESSAGE", "PARAS", ByteUtil.toBytes(task));
		Connection conn = new ActiveMQConnectionFactory(SharedBundle.getProperties("server.soa.jms")).createConnection();
		try {
			Session session = conn.createSession(false, Session.AUTO_ACKNOWLEDGE);
			// The message goes to JobExecContext's default subject, and the connection is closed
			// in finally once it is sent.
			session.createProducer(session.createQueue(JobExecContext.getDefaultSubject())).send(session.createTextMessage("id=" + task.getTaskID()));
		} finally {
			conn.close();
		}
		Object back = null;
		// Polls the cache every 100 ms for at most 100 tries, about ten seconds, before the
		// finished task is decoded and checked.
		for (int i = 0; i < 100 && back == null; i++) {
			Thread.sleep(100);
			back = CloudLadder.getProvider().getCache(task.getTaskID());
		}
		Task done = (Task) ByteUtil.toObject((byte[]) back);
		assertTrue(done.isCompleted());
		assertEquals(55, done.getResult());
	}
}
