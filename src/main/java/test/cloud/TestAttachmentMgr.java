/*
 * Stores and reads attachments through the cloud provider from CloudLadder, with a local cache
 * under CACHEID beside it. Every cloud access first turns the caller's path into a storage key
 * with toDFSPath. Uploads fill the cache, and downloads check it before loading from storage. The
 * class also builds search-engine jobs with JobManager4Search. Each job carries one Task,
 * addressed to a write channel for adding or removing index entries, or to a read channel for
 * queries. invokeQueryResults later takes a stored result out of the provider cache by task ID.
 */
package test.cloud;

import com.bokesoft.myerp.billform.ControlUnit;
import com.bokesoft.myerp.billform.intf.IBillFormControl;
import com.bokesoft.myerp.billform.type.UnitDataPictureButton;
import com.bokesoft.myerp.common.ByteUtil;
import com.bokesoft.myerp.common.ContextUtil;
import com.bokesoft.myerp.common.DebugUtil;
import com.bokesoft.myerp.common.PathUtil;
import com.bokesoft.myerp.common.SharedBundle;
import com.bokesoft.myerp.common.StringUtil;
import com.bokesoft.myerp.common.datatype.VarUtil;
import com.bokesoft.myerp.common.intf.IAttachmentMgr;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.io.FileUtil;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.ui.CommonApp;
import com.bokesoft.myerp.common.web.AttachmentUtil;
import com.bokesoft.myerp.exception.BKError;
import com.bokesoft.myerp.exception.BKException;
import com.bokesoft.myerp.soa.AbstractCloudProvider;
import com.bokesoft.myerp.soa.AttachmentFlag;
import com.bokesoft.myerp.soa.CloudLadder;
import com.bokesoft.myerp.soa.ICloudProvider;
import com.bokesoft.myerp.soa.ICloudRequest;
import com.bokesoft.myerp.soa.ed.Job;
import com.bokesoft.myerp.soa.ed.JobManager4Search;
import com.bokesoft.myerp.soa.ed.Task;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.UUID;

import org.apache.commons.fileupload.FileItem;

import test.search.IndexMetaData;

public class TestAttachmentMgr implements IAttachmentMgr
{
	protected static final String CACHEID = "YIGO_ATTACHMENTS";

	/**
	 * The provider is looked up on each call rather than kept in a field.
	 */
	protected static ICloudProvider getProvider()
	{
		return CloudLadder.getProvider();
	}

	/**
	 * Caching right after saving lets a later downloadFile for the same path return these bytes
	 * without loading them from storage.
	 */
	public void uploadFile(Env env, byte[] bytes, String filePath) throws Throwable
	{
		String dfsPath = this.toDFSPath(env, filePath);
		ICloudProvider cp = getProvider();
		cp.saveFile(env, dfsPath, bytes);
		cp.setLocalCache(CACHEID, dfsPath, bytes);
	}

	/**
	 * Ten times this value, 655360 bytes, is the size below which an upload is read whole into
	 * memory. The field is public and not final.
	 */
	public static int BUF_SIZE = 64 * 1024;

	protected static final String IMAGE_DIRPREFIX = "Images";

	protected static final String IMAGE_FILEPREFIX = "^Local_";

	private static final String actionA = "addattachment";

	private static final String actionQ = "queryattachment";

	private static final String actionD = "removeattachment";

	public void uploadFile(Env env, FileItem fileItem, String filePath) throws Throwable
	{
		String dfsPath = this.toDFSPath(env, filePath);
		ICloudProvider cp = getProvider();
		InputStream input = fileItem.getInputStream();
		long size = fileItem.getSize();
		// For example, a 512000-byte file is under 655360 and is saved directly; a 1 MB file takes
		// the large-file branch.
		if (size < (BUF_SIZE * 10))
		{
			// 少于10倍缓冲大小的文件，直接保存即可
			byte[] bytes = ByteUtil.getBytes(input);
			cp.saveFile(env, dfsPath, bytes);
			cp.setLocalCache(CACHEID, dfsPath, bytes);
		}
		else
		{
			// 超过10倍缓冲大小的文件，用大文件上传
			if (cp instanceof AbstractCloudProvider)
			{
				ICloudRequest request = null;
				try
				{
					// The large-file path streams the input and does not fill the local cache, so
					// the first download goes to storage. The request is closed in finally even
					// when saveLargeFile throws.
					request = ((AbstractCloudProvider) cp).getCloudRequest();
					if (request == null)
					{
						throw new BKException("CloudRequest创建失败");
					}
					request.saveLargeFile(env, dfsPath, input, fileItem.getSize());
				}
				finally
				{
					if (request != null)
						request.close();
				}
			}
			else
			{
				// 用常规方式上传
				byte[] bytes = ByteUtil.getBytes(input);
				cp.saveFile(env, dfsPath, bytes);
				cp.setLocalCache(CACHEID, dfsPath, bytes);
			}
		}
	}

	/**
	 * Uses the downloads context name from the server.soa.downloads property, or the current
	 * context's name if unset. It queues a script that starts a browser download of the file's
	 * URL.
	 */
	public void writeWebCommand(Env env, String filePath) throws Throwable
	{
		IContext context = ContextUtil.getContext();
		String contextName = SharedBundle.getProperties("server.soa.downloads", context.getContextName());
		CommonApp
				.addJavascriptList(
						context,
						"MAP_UIOptCenter.download('" + AttachmentUtil.getDownloadURL(env,
								contextName, filePath, null) + "');");
	}

	/**
	 * Works out the picture path once and stores it on the unit data, so later calls return the
	 * cached path directly. Image bytes get a generated name under the Images directory and are
	 * put in the local cache under that path's key, so a later downloadFile of that path is served
	 * from the cache. Without bytes, the control's value is used only if it is a String.
	 */
	public String getPictureData(Env env, IBillFormControl control) throws Throwable
	{
		ControlUnit con = (ControlUnit) control;
		UnitDataPictureButton u = (UnitDataPictureButton) (Object) con.getUnitData();
		String caption = u.getCachedFilePath();
		if (StringUtil.isBlankOrNull(caption))
		{
			byte[] bytes = u.getImageByte("gif");
			if (bytes != null)
			{
				// For example, key Logo with an array hash of 12345 gives ^Local_Logo_12345.gif.
				// The hash is that array object's hashCode.
				caption = IMAGE_FILEPREFIX + control.getKey() + "_" + bytes.hashCode() + ".gif";

				String directory = PathUtil.createAttFile(env, SharedBundle.getServerConfigPath(), IMAGE_DIRPREFIX, "")
						.getAbsolutePath();
				String filePath = directory + File.separator + caption;

				String dfsPath = this.toDFSPath(env, filePath);
				ICloudProvider cp = getProvider();
				cp.setLocalCache(CACHEID, dfsPath, bytes);
			}
			else
			{
				Object o = ((ControlUnit) control).getData();

				if (o instanceof String)
					caption = (String) o;

				if (caption == null)
					caption = "";
			}
			u.setCachedFilePath(caption);
		}
		return caption;
	}

	@Override
	public byte[] showPicture(Env env, String filePath) throws Throwable
	{
		return this.downloadFile(env, filePath);
	}

	public byte[] downloadFile(Env env, String filePath) throws Throwable
	{
		// A path ending in a separator names a directory and yields null.
		if (filePath.endsWith("/") || filePath.endsWith("\\"))
			return null;

		// Paths with no DSN segment are read from local disk, and a missing file raises BKError.
		// Only DSN paths go to the cloud provider.
		if ((filePath.indexOf("/DSN/") < 0) && (filePath.indexOf("\\DSN\\") < 0))
		{
			File file = new File(filePath);
			if (file.exists() && file.isFile())
			{
				return FileUtil.readFile(file);
			}
			throw new BKError("#文件:" + filePath + " 不存在#");
		}

		String dfsPath = this.toDFSPath(env, filePath);
		ICloudProvider cp = getProvider();
		if (cp.isKeyInLocalCache(CACHEID, dfsPath))
		{
			return (byte[]) cp.getLocalCache(CACHEID, dfsPath);
		}
		byte[] bs = cp.loadFile(env, dfsPath);
		cp.setLocalCache(CACHEID, dfsPath, bs);
		return bs;
	}

	public void copyFile(Env env, String srcFilePath, String desFilePath) throws Throwable
	{
		srcFilePath = this.toDFSPath(env, srcFilePath);
		desFilePath = this.toDFSPath(env, desFilePath);
		// Both paths are compared after conversion, so two spellings of the same key skip the
		// copy.
		if (new File(srcFilePath).equals(new File(desFilePath)))
		{
			return;
		}
		ICloudProvider cp = getProvider();
		cp.copyFile(env, srcFilePath, desFilePath);
	}

	/**
	 * Builds the storage key in steps. It replaces colons with underscores, normalises separators
	 * and keeps the part from the DSN segment on; a path with no DSN segment is kept whole. It
	 * then URL-encodes the result in UTF-8 and turns encoded separators back into slashes. For
	 * example, /srv/att/DSN/demo/a b.txt becomes DSN/demo/a b.txt and then DSN/demo/a+b.txt.
	 */
	protected String toDFSPath(Env env, String path)
	{
		String s = StringUtil.replaceAll(path, ":", "_");
		s = StringUtil.replaceAll(s, "\\\\", "/");
		s = StringUtil.replaceAll(s, "//", "/");
		int i = s.indexOf("\\DSN\\");
		if (i < 0)
			i = s.indexOf("/DSN/");
		s = s.substring(i + 1);
		try
		{
			s = URLEncoder.encode(s, "UTF-8");
			// 把编码后的路径分隔符还原为 /
			s = s.replace("%5C", "/");
			s = s.replace("%2F", "/");
		}
		catch (UnsupportedEncodingException ex)
		{
			throw BKException.dealEx(ex);
		}
		// An encoded = after DSN appears as DSN%3D. For example, DSN%3Ddemo/x becomes demo/x;
		// every such occurrence is removed.
		if (s.startsWith("DSN") && (s.indexOf("DSN%3D") >= 0))
		{
			s = s.replace("DSN%3D", "");
		}
		return s;
	}

	/**
	 * A fresh UUID serves as both job ID and task ID. The order of paras matters, because
	 * createAddSOASearch reads positions 0, 1 and 3 for the message ID and 3 for the task ID.
	 */
	@Override
	public void invokeAddAttachments(Env env, String billID, String metaKey, String fileType, List<String> filePaths,
			boolean synch, AttachmentFlag flag) throws Throwable
	{
		String jobID = UUID.randomUUID().toString();
		String taskID = jobID;

		Object[] paras = { metaKey, billID, fileType, taskID, filePaths };

		try
		{
			Job job = JobManager4Search.getInstance().createJob(jobID, synch);
			job.setJobDispatchName("yigo.soa.se.SearchSOADispatch");
			job.setJobClassName("se");
			job.setJobMethodName("addindex");
			Task task = this.createAddSOASearch(env, paras, flag);
			job.putTask(task.getTaskID(), task);
			Object result = job.execute(env);
			DebugUtil.debug("invokeAddAttachments:" + result);
		}
		catch (Throwable e)
		{
			throw BKException.dealEx(e);
		}
	}

	protected Task createAddSOASearch(Env env, Object[] datas, AttachmentFlag flag)
	{
		IndexMetaData indexTask = new IndexMetaData();
		indexTask.setMsgData(datas);
		indexTask.setCategory("attachment");
		indexTask.setFlag(flag);
		Task task = new Task();
		task.setTablename(subjectW);
		task.setParameter(indexTask);
		task.setCmd("yigo://" + subjectW + "/" + actionA);

		// For example, DSN demo, metaKey Bill and billID 42 give demo_Bill_42_<uuid>_attach_A.
		String msgid = env.getDSNWithNoPrefix() + "_" + datas[0] + "_" + datas[1] + "_" + datas[3] + "_attach" + "_A";
		task.setMsgID(msgid);
		task.setMsgType("task");
		task.setEnv(env);
		task.setSubject(subjectW);
		task.setAction(actionA);
		task.setTaskID(VarUtil.toString(datas[3]));
		task.setDistributedTime();
		return task;
	}

	/**
	 * Channel names come from server properties, with these defaults when unset; they are fixed at
	 * class initialisation.
	 */
	private static final String subjectW = SharedBundle.getProperties("server.soa.indexchannel", "searchengine_write2");

	private static final String subjectR = SharedBundle.getProperties("server.soa.searchchannel", "searchengine_read2");

	public String invokeSearchAttachment(Env env, Object[] paras, boolean synch)
	{
		try
		{
			// paras[1] sets the job ID here and the message and task IDs in
			// createQuerySOASearchTask, so the same query ID reuses the same identifiers.
			String jobID = env.getDSNWithNoPrefix() + "_" + paras[1];
			Job job = JobManager4Search.getInstance().createJob(jobID, synch);
			job.setJobDispatchName("yigo.soa.se.SearchSOADispatch");
			job.setJobClassName("se");
			job.setJobMethodName("queryindex");
			Task task = this.createQuerySOASearchTask(env, paras);
			job.putTask(task.getTaskID(), task);
			Object result = job.execute(env);
			return VarUtil.toString(result);
		}
		catch (Throwable e)
		{
			throw BKException.dealEx(e);
		}
	}

	protected Task createQuerySOASearchTask(Env env, Object[] datas)
	{
		IndexMetaData indexTask = new IndexMetaData();
		indexTask.setMsgData(datas);
		indexTask.setCategory("attachment");
		Task task = new Task();
		task.setTablename(subjectR);
		task.setParameter(indexTask);
		task.setCmd("yigo://" + subjectR + "/" + actionQ);

		String msgid = env.getDSNWithNoPrefix() + "_" + datas[1];
		task.setMsgID(msgid);
		task.setMsgonly(true);
		task.setMsgType("task");
		task.setEnv(env);
		task.setSubject(subjectR);
		task.setAction(actionQ);
		task.setTaskID(VarUtil.toString(datas[1]));
		task.setDistributedTime();
		return task;
	}

	@Deprecated
	public void invokeRemoveAttachment(Env env, String fileMainName, String fileType)
	{
		String jobID = UUID.randomUUID().toString();
		String taskID = jobID;

		// In createRemoveSOASearchTask, fileMainName and fileType form the message ID
		// (dsn_name_type_R) and taskID becomes the task ID; the job is created with synch false.
		Object[] paras = { fileType, fileMainName, taskID };

		try
		{
			Job job = JobManager4Search.getInstance().createJob(jobID, false);
			job.setJobDispatchName("yigo.soa.se.SearchSOADispatch");
			job.setJobClassName("se");
			job.setJobMethodName("queryindex");
			Task task = this.createRemoveSOASearchTask(env, paras);
			job.putTask(task.getTaskID(), task);
			Object result = job.execute(env);
			DebugUtil.debug("invokeRemoveAttachment:" + result);
		}
		catch (Throwable e)
		{
			throw BKException.dealEx(e);
		}
	}

	protected Task createRemoveSOASearchTask(Env env, Object[] datas)
	{
		IndexMetaData indexTask = new IndexMetaData();
		indexTask.setMsgData(datas);
		indexTask.setCategory("attachment");
		Task task = new Task();
		task.setTablename(subjectW);
		task.setParameter(indexTask);
		task.setCmd("yigo://" + subjectW + "/" + actionD);

		String msgid = env.getDSNWithNoPrefix() + "_" + datas[1] + "_" + datas[0] + "_R";
		task.setMsgID(msgid);
		task.setMsgonly(true);
		task.setMsgType("task");
		task.setEnv(env);
		task.setSubject(subjectW);
		task.setAction(actionD);
		task.setTaskID(VarUtil.toString(datas[2]));
		task.setDistributedTime();
		return task;
	}

	public List<String> getFilenameList(Env env, String filePath) throws Throwable
	{
		String dfsPath = this.toDFSPath(env, filePath);
		ICloudProvider cp = getProvider();
		byte[] bytes = cp.getFilenameList(env, dfsPath);
		// The provider returns the name list in serialized form, and it is deserialized here.
		List<String> list = (List<String>) ByteUtil.toObject(bytes);
		if ((list != null) && (list.size() > 0))// 解码
		{
			for (int i = 0; i < list.size(); i++)
			{
				// Removing and reinserting at the same index decodes each name in place while
				// keeping size and order. This reverses toDFSPath's encoding, turning + back into
				// a space.
				list.add(i, URLDecoder.decode(list.remove(i), "UTF-8"));
			}
			return list;
		}
		return list;
	}

	// 从缓存中取搜索结果，取出后删除缓存
	public String invokeQueryResults(Env env, String taskID)
	{
		try
		{
			ICloudProvider cp = getProvider();
			// Once a result is read it is deleted, so a second call with the same taskID returns
			// {success:false}. Errors are logged and give the same reply.
			String s = (String) cp.getCache(taskID);
			if (s == null)
				return "{success:false}";
			else
			{
				String results = s;// 获取结果
				cp.delCache(taskID);
				return results;
			}
		}
		catch (Throwable ex)
		{
			DebugUtil.debug(ex);
			return "{success:false}";
		}
	}
}
