/*
 * Routes dispatch calls by class and method name. "test"/"test" echoes its arguments.
 * "cloud"/"CloudTask" runs a serialized Task's mapper, either inline or through the thread pool.
 * "cloud"/"CloudMapTest" loads a bill document, selects its rows and applies an operation. The
 * caller's context is set in WebContext for the call and cleared in finally, and any unmatched
 * pair ends in a BKError.
 */
package yigo.soa.dis;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billmeta.BillDocumentArray;
import com.bokesoft.myerp.billmeta.Opt;
import com.bokesoft.myerp.billui.BillUIMap;
import com.bokesoft.myerp.billui.BillViewer;
import com.bokesoft.myerp.common.ByteUtil;
import com.bokesoft.myerp.common.DebugUtil;
import com.bokesoft.myerp.common.RttiUtil;
import com.bokesoft.myerp.common.datatype.VarUtil;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.intf.IDispatchImpl;
import com.bokesoft.myerp.common.thread.ThreadPoolUtil;
import com.bokesoft.myerp.core.App;
import com.bokesoft.myerp.exception.BKError;
import com.bokesoft.myerp.exception.BKException;
import com.bokesoft.myerp.mid.web.util.WebContext;
import com.bokesoft.myerp.soa.CloudLadder;
import com.bokesoft.myerp.soa.ed.IMapper;
import com.bokesoft.myerp.soa.ed.Task;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.Callable;

public class DistributeSOADispatch implements IDispatchImpl {

	/** The classes a task's bytes may hold: the task, and the JDK's values and collections. */
	private static final String TASK_CLASSES = Task.class.getName() + ";java.lang.*;java.util.*;java.math.*;!*";

	@Override
	public Object dispatch(IContext context, String className, String methodName, Object[] p) throws Throwable {
		// 初始化上下文信息
		try {
			WebContext.setLocalContext(context);
			DebugUtil.debug("$DistributeSOADispatch." + className + "." + methodName);
			if ("test".equalsIgnoreCase(className)) {
				if ("test".equalsIgnoreCase(methodName)) {
					// Needs at least two parameters: p = {"a", "b"} returns "hello:ab".
					return "hello:" + p[0] + p[1];
				}
			}
			else if("cloud".equalsIgnoreCase(className)){
				if ("CloudTask".equalsIgnoreCase(methodName)) {
					Task task;
					// Only a task and the plain values it carries are read from the caller's bytes.
					try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream((byte[]) p[0]))) {
						in.setObjectInputFilter(ObjectInputFilter.Config.createFilter(TASK_CLASSES));
						task = (Task) in.readObject();
					}
					// The task is marked accepted before its mapper runs on either path.
					task.setAccepted();
					// p[1] picks the mode: true runs the mapper on this thread and returns the
					// task bytes, and false hands the work to the pool and returns true at once.
					boolean syn = VarUtil.toBool(p[1]);
					Callable<Object> call = new Callable<Object>() {
						@Override
						public Object call() {
							String mapClassName = task.getAction();
							IMapper o = null;
							try {
								o = (IMapper) RttiUtil
										.instance(mapClassName);
								Object result = o.map(task);
								task.setResult(result);
								task.setReturned();
								byte[] bytes = ByteUtil.toBytes(task);
								// Only the pooled path writes to the provider cache under the task
								// ID, since the inline path returns the bytes to the caller.
								if (!syn) {
									CloudLadder.getProvider().setCache(task.getTaskID(), bytes);
								}
								return bytes;
							} catch (Throwable e) {
								e.printStackTrace();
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
					};
					if (syn) {
						return call.call();
					} else {
						// invokeAll takes a collection, so the single callable is wrapped in a
						// one-element list.
						ArrayList<Callable<Object>> listCall = new ArrayList<Callable<Object>>();
						listCall.add(call);
						ThreadPoolUtil.invokeAll(listCall);
						return true;
					}
				}
				else if("CloudMapTest".equalsIgnoreCase(methodName)){
					// p[1] holds the serialized document array, p[2] the document index and p[3]
					// the operation text.
					BillDocumentArray docArr = new BillDocumentArray(context.getEnv());
					docArr.loadFromStr(VarUtil.toString(p[1]));
					int docIndex = VarUtil.toInt(p[2]);
					BillDocument doc = docArr.getDocument(docIndex);
					BillViewer v = new BillViewer(App.getGlobalViewerMgr(),doc);
					String s;
					try {
						// Each call gets a fresh random context ID for the viewer's environment.
						v.getEnv().setContextID(UUID.randomUUID().toString());
						v.showBill(false, false);
						v.setActiveGrid(0);
						// Marks each data row of grid 0 by setting Select to 1, with the upper
						// bound excluded: first row 0 and last row 3 mark rows 0, 1 and 2.
						for (int i = v.getFirstDataRow();i<v.getLastDataRow(0);i++){
							v.setActiveRow(i);
							v.setValue("Select", 1);
						}
						Opt opt = new Opt(VarUtil.toString(p[3]));
						// The operation changes docArr, which is serialized back as the return
						// value.
						BillUIMap.IUISubOperation_Operation(v, opt, docArr, docIndex);
						s = docArr.saveToStr();
					} finally {
						// The viewer is closed even when showing the bill or the operation fails.
						v.close();
					}
					return s;
				}
			}
		} finally {
			// Cleared so this thread does not keep the caller's context after the call, including
			// when it fails.
			WebContext.setLocalContext(null);
		}
		// Also reached when className matches but methodName does not.
		throw new BKError("没有找到实现类");
	}
}
