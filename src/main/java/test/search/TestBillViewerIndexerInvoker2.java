/*
 * Sends the same index requests as its parent, but with default channels "searchengine_write2" and
 * "searchengine_read2". Every add, remove and query message is tagged with category "bill" and
 * carries the Env and message type "task". Autocomplete, job creation and the data gathering are
 * all inherited unchanged. Cached query results are read as bytes instead of a String.
 */
package test.search;

import com.bokesoft.myerp.common.ByteUtil;
import com.bokesoft.myerp.common.DebugUtil;
import com.bokesoft.myerp.common.SharedBundle;
import com.bokesoft.myerp.common.datatype.VarUtil;
import com.bokesoft.myerp.common.intf.IBillViewerIndexerInvoker;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.soa.ICloudProvider;
import com.bokesoft.myerp.soa.ed.Task;

public class TestBillViewerIndexerInvoker2 extends TestBillViewerIndexerInvoker implements IBillViewerIndexerInvoker {
	
	@Override
	protected String getSubjectW() {
		// Only the default differs: once "server.soa.indexchannel" is set, this class and its
		// parent use the same channel.
		return SharedBundle.getProperties("server.soa.indexchannel","searchengine_write2");
	}

	@Override
	protected String getSubjectR() {
		return SharedBundle.getProperties("server.soa.searchchannel","searchengine_read2");
	}
	
	@Override
	protected Task createAddSOASearchTask(Env env, Object[] datas) {
		IndexMetaData indexTask = new IndexMetaData();
		indexTask.setMsgData(datas);
		// The "bill" category is set on the message data; the parent never sets it.
		indexTask.setCategory("bill");

		Task task = new Task();
		task.setTablename(getSubjectW());
		task.setParameter(indexTask);
		task.setCmd("yigo://" + getSubjectW() + "/" + actionA);
		String msgid = env.getDSNWithNoPrefix() + "_" + datas[3] + "_" + datas[5] + "_A";
		task.setMsgID(msgid);
		// The add task gets message type "task" and the Env, but unlike the remove and query tasks
		// it never calls setMsgonly.
		task.setMsgType("task");
		task.setEnv(env);
		task.setSubject(getSubjectW());
		task.setAction(actionA);
		task.setTaskID(VarUtil.toString(datas[8]));
		task.setDistributedTime();
		return task;
	}
	
	@Override
	protected Task createRemoveSOASearchTask(Env env, Object[] datas) {
		IndexMetaData indexTask = new IndexMetaData();
		indexTask.setMsgData(datas);
		indexTask.setCategory("bill");
		Task task = new Task();
		task.setTablename(getSubjectW());
		task.setParameter(indexTask);
		task.setCmd("yigo://" + getSubjectW() + "/" + actionD);
		// Same message-ID layout as the parent: billID, then metaKey, then "_R".
		String msgid = env.getDSNWithNoPrefix() + "_" + datas[1] + "_" + datas[0] + "_R";
		task.setMsgID(msgid);
		task.setMsgonly(true);
		task.setMsgType("task");
		task.setEnv(env);
		task.setSubject(getSubjectW());
		task.setAction(actionD);
		task.setTaskID(VarUtil.toString(datas[2]));
		task.setDistributedTime();
		return task;
	}
	
	@Override
	protected Task createQuerySOASearchTask(Env env, Object[] datas) {
		IndexMetaData indexTask = new IndexMetaData();
		indexTask.setMsgData(datas);
		indexTask.setCategory("bill");
		Task task = new Task();
		task.setTablename(getSubjectR());
		task.setParameter(indexTask);
		task.setCmd("yigo://" + getSubjectR() + "/" + actionQ);
		String msgid = env.getDSNWithNoPrefix() + "_" + datas[1];
		task.setMsgID(msgid);
		task.setMsgonly(true);
		task.setMsgType("task");
		task.setEnv(env);
		task.setSubject(getSubjectR());
		task.setAction(actionQ);
		task.setTaskID(VarUtil.toString(datas[1]));
		task.setDistributedTime();
		return task;
	}
	
	/**
	 * 获取记录结果
	 */
	@Override
	public String invokeQueryResults(Env env, String taskID) {
		// The cache entry must be a byte array here. A String entry causes a ClassCastException,
		// which the catch turns into "{success:false}".
		try {
			ICloudProvider provider = getProvider();
			byte[] bytes = (byte[])provider.getCache(taskID);
			if( bytes == null ){
				return "{success:false}";
			}
			// The bytes are decoded before the entry is deleted, so a decoding error leaves the
			// entry in the cache.
			String results = ByteUtil.toString(bytes);
			provider.delCache(taskID);
			return results;
		} catch (Throwable ex) {
			DebugUtil.debug(ex);
			return "{success:false}";
		}
	}
	
	
}
