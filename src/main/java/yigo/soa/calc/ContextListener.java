/*
 * Starts a background job consumer when the web context starts, and logs any startup failure
 * instead of rethrowing it. startCloudListener sets the shared thread pool's policy, installs a UI
 * stub and registers one listener on the default job subject before it starts the consumer. For
 * each message, a pool thread loads a serialized Task from the S_MESSAGES row the message names
 * and runs the mapper class the task names. It then writes the task back to the provider cache
 * under its task ID. A failed task gets a fail-over count, is marked returned and is still written
 * back. The consumer comes from the factory, or from MQEDCustomer when none is configured.
 */
package yigo.soa.calc;

import com.bokesoft.myerp.common.ByteUtil;
import com.bokesoft.myerp.common.ContextUtil;
import com.bokesoft.myerp.common.DebugUtil;
import com.bokesoft.myerp.common.RttiUtil;
import com.bokesoft.myerp.common.StringUtil;
import com.bokesoft.myerp.common.datatype.VarUtil;
import com.bokesoft.myerp.common.intf.Factories;
import com.bokesoft.myerp.common.thread.ThreadPoolUtil;
import com.bokesoft.myerp.exception.BKException;
import com.bokesoft.myerp.mid.web.util.MidUIStub;
import com.bokesoft.myerp.soa.CloudLadder;
import com.bokesoft.myerp.soa.ICloudProvider;
import com.bokesoft.myerp.soa.ed.IEDConsumer;
import com.bokesoft.myerp.soa.ed.IEDConsumerListener;
import com.bokesoft.myerp.soa.ed.IMapper;
import com.bokesoft.myerp.soa.ed.JobExecContext;
import com.bokesoft.myerp.soa.ed.Task;

import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class ContextListener implements ServletContextListener {

	@Override
	public void contextDestroyed(ServletContextEvent arg0) {

	}

	@Override
	public void contextInitialized(ServletContextEvent arg0) {
		try {
			startCloudListener();
			DebugUtil.debug("Calc异步服务 启动...");
		} catch (Throwable e) {
			DebugUtil.error(e);
		}
	}

	protected static ICloudProvider getProvider() {
		return CloudLadder.getProvider();

	}

	public static void startCloudListener() throws Throwable {
		DebugUtil.debug("Cloud Compute Listener running ......  ");
		final ICloudProvider cp = getProvider();
		IEDConsumer consumer = getConusmer();
		// These static pool settings and the stub are assigned before consumer.execute() starts
		// delivery, so they are in place before the first message is handled; CallerRunsPolicy
		// runs rejected work on the submitting thread instead of discarding it.
		ThreadPoolUtil.REJECT_POLICY = new ThreadPoolExecutor.CallerRunsPolicy();
		ThreadPoolUtil.POOL_MULTIPLE = 30;
		ContextUtil.stub = new MidUIStub();
		consumer.addEDListener(new IEDConsumerListener() {

			@Override
			public String getChannel() {
				return JobExecContext.getDefaultSubject();
			}

			@Override
			public void execute(final Object cmd) throws Throwable {
				// Blank or null messages are dropped without starting any work.
				if (StringUtil.isBlankOrNull(cmd))
					return;
				DebugUtil.debug("收到消息：" + cmd);
				/* Start Work */
				ThreadPoolUtil.execute(new Runnable() {

					@Override
					public void run() {
						Task task = null;
						try {
							// The message is read as key=value, and the text after the first "="
							// is the row id: "id=42" gives "42", and "a=b=c" gives "b"; text with
							// no "=" throws here while task is still null, so nothing is cached.
							String id = VarUtil.toString(cmd).split("=")[1];
							@SuppressWarnings("unchecked")
							Map<String, Map<String, byte[]>> superMap = (Map<String, Map<String, byte[]>>) cp.getOneRow(
									"S_MESSAGES", id);
							// The row comes back as a nested map, and the serialized Task is under
							// outer key MESSAGE and inner key PARAS.
							Map<String, byte[]> colMap = superMap.get("MESSAGE");
							task = (Task) ByteUtil.toObject(colMap.get("PARAS"));
							// doMap stores the result on the task and marks it returned; its
							// return value only feeds the debug line, and the task itself is what
							// gets cached.
							Object o = doMap(task);
							cp.setCache(task.getTaskID(), ByteUtil.toBytes(task));
							DebugUtil.debug("############CloudJob.setCache:S_RESULTS," + o);
						} catch (Throwable e) {
							// A null task means the failure came before the Task was rebuilt, so
							// there is no task ID to write back under.
							if (task != null) {
								task.addFailOver();
								task.setReturned();
								try {
									cp.setCache(task.getTaskID(),
											ByteUtil.toBytes(task));
								} catch (Throwable e1) {
									throw BKException.dealBKEx(e1);
								}
							}
							DebugUtil.error(e);
							throw BKException.dealBKEx(e);
						}
					}

					// A new IMapper is created from the class named by the task's action for every
					// task; cleanup runs whether map succeeds or throws, and its own errors are
					// only printed so they do not replace the mapping outcome.
					private Object doMap(Task task) {
						String mapClassName = task.getAction();
						IMapper o = null;
						try {
							o = (IMapper) RttiUtil
									.instance(mapClassName);
							Object result = o.map(task);
							task.setResult(result);
							task.setReturned();
							return ByteUtil.toBytes(task);
						} catch (Throwable e) {
							throw BKException.dealEx(e);
						} finally {
							if (o != null) {
								try {
									o.cleanup(task);
								} catch (Throwable e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
			}
		});
		consumer.execute();
	}

	public static IEDConsumer getConusmer(){
		// If the factory yields nothing for this key, the ActiveMQ consumer below is used.
		IEDConsumer c = (IEDConsumer) Factories.create("intf.IEDConsumer");// 获得是否用户提供分布式接口
		if (c == null) {
			c = new MQEDCustomer();
		}
		return c;
	}

}
