/*
 * Launches an HTTP server from the command line. The first argument is the document path, and the
 * optional second sets the config bundle name as a system property before SharedBundle is first
 * used. test.start.StartHttpServer is then loaded by name, created through its no-argument
 * constructor and started with startServer(String). The class also supplies an event consumer,
 * falling back to MQEDCustomer.
 */
package yigo.soa.calc;

import com.bokesoft.myerp.common.DebugUtil;
import com.bokesoft.myerp.common.SharedBundle;
import com.bokesoft.myerp.exception.BKException;
import com.bokesoft.myerp.soa.ed.AbstractCloudConsumer;
import com.bokesoft.myerp.soa.ed.IEDConsumer;

import java.lang.reflect.Method;

/** 模拟一个简单的测试类 */
public class StartAdapterHttpSOA extends AbstractCloudConsumer {

	@SuppressWarnings("static-access")
	public static void main(String[] args) {
		try {
			String docPath = null;
			if (args.length > 0) {
				docPath = args[0];
			}
			if (args.length > 1) {
				System.setProperty("YIGO.CONFIG_BUNDLE_NAME", args[1]);
			}
			System.out.println(">>>>>>>SharedBundle.CONFIG_BUNDLE_NAME:"
					+ SharedBundle.CONFIG_BUNDLE_NAME);

			ClassLoader cp = ClassLoader.getSystemClassLoader();
			// The class and method are looked up by name at run time, so a missing class or method
			// fails here and ends up in the catch below.
			Class<?> cls = cp.loadClass("test.start.StartHttpServer");
			Object o = cls.newInstance();
			Method m = cls.getMethod("startServer", String.class);
			m.invoke(o, docPath);

		} catch (Throwable e) {
			DebugUtil.error(e);
			throw BKException.dealBKEx(e);
		}
	}

	@Override
	public IEDConsumer getConusmer(){
		// createEDCustomer comes from AbstractCloudConsumer; a null result falls back to the
		// ActiveMQ consumer.
		IEDConsumer c = createEDCustomer();// 获得是否用户提供分布式接口
		if (c == null) {
			c = new MQEDCustomer();
		}
		return c;
	}

}
