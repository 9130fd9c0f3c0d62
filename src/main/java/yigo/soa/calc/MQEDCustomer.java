/*
 * Receives jobs from ActiveMQ queues and hands each message body to registered listeners.
 * Listeners are collected by addEDListener. execute then opens one connection, session and
 * consumer per listener, on the queue named by that listener's channel. Text, object and bytes
 * messages are unpacked and passed to the listener's execute. Listeners added after execute get no
 * consumer, so all must be registered first. The broker URL comes from the server.soa.jms setting,
 * with a built-in default.
 */
package yigo.soa.calc;

import com.bokesoft.myerp.common.DebugUtil;
import com.bokesoft.myerp.common.SharedBundle;
import com.bokesoft.myerp.exception.BKException;
import com.bokesoft.myerp.soa.ed.IEDConsumer;
import com.bokesoft.myerp.soa.ed.IEDConsumerListener;

import java.util.ArrayList;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.command.ActiveMQQueue;
import org.apache.kahadb.util.ByteArrayOutputStream;

public class MQEDCustomer implements IEDConsumer {

	private ArrayList<IEDConsumerListener> list = new ArrayList<IEDConsumerListener>();

	public void addEDListener(IEDConsumerListener lis) {
		list.add(lis);
	}

	/**
	 * Returns once every listener is attached; messages are then delivered on JMS threads, not on
	 * the caller's.
	 */
	public void execute() throws Throwable {
		String jmsURL=SharedBundle.getProperties("server.soa.jms", "nio://mq.example:61616");
		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory(jmsURL);
		for (final IEDConsumerListener lis : list) {
			Connection connection = factory.createConnection();
			connection.start();
			@SuppressWarnings("resource")
			ActiveMQQueue queue = new ActiveMQQueue(lis.getChannel());
			// Non-transacted with AUTO_ACKNOWLEDGE, so JMS acknowledges each message itself once
			// onMessage returns.
			Session session = connection.createSession(false,
					Session.AUTO_ACKNOWLEDGE);
			MessageConsumer consumer = session.createConsumer(queue);
			consumer.setMessageListener(new MessageListener() {

				@Override
				public void onMessage(Message m) {
					try {
						if (m instanceof TextMessage) {
							lis.execute(((TextMessage) m).getText());
						} else if (m instanceof ObjectMessage) {
							lis.execute(((ObjectMessage) m).getObject());
						} else if (m instanceof BytesMessage) {
							// The body is copied in 1024-byte chunks until readBytes reports no
							// more data: a 2500-byte body is read as 1024, 1024 and 452 bytes.
							// Message types other than these three reach no listener.
							byte[] buff = new byte[1024];
							int n = -1;
							ByteArrayOutputStream os = new ByteArrayOutputStream();
							BytesMessage bm = (BytesMessage) m;
							while ((n = bm.readBytes(buff)) > 0) {
								os.write(buff, 0, n);
							}
							lis.execute(os.toByteArray());
							os.close();
							return;
						}

					} catch (Throwable e) {
						// Listener failures are logged, then rethrown wrapped to the JMS delivery
						// thread.
						DebugUtil.error(e);
						throw BKException.dealBKEx(e);
					}
				}
			});
		}
	}

}
