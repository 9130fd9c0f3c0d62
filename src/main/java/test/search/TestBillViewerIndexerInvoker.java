/*
 * Turns a bill shown in a BillViewer into search-index requests and sends each request as a job
 * through JobManager4Search. A static initializer reads the "search" resource bundle into
 * SEARCH_BILL and INDEX_FIELDS, and canCreateIndex checks both of them.
 * invokeAddIndex(IBillViewer) gathers the bill's ID, number, caption, meta key, filters,
 * encryption settings, HTML content, and head and detail JSON into a twelve-slot array, and the
 * Env overload wraps that array in a Task built by createAddSOASearchTask. Removal, query and
 * autocomplete follow the same job-plus-task path; add and remove go to the write channel, query
 * and autocomplete to the read channel. Subclasses change behaviour by overriding the channel
 * getters and task factories.
 */
package test.search;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billmeta.BillMetaField;
import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.billui.BillViewer;
import com.bokesoft.myerp.common.DateUtil;
import com.bokesoft.myerp.common.DebugUtil;
import com.bokesoft.myerp.common.EBillFieldType;
import com.bokesoft.myerp.common.SharedBundle;
import com.bokesoft.myerp.common.StringUtil;
import com.bokesoft.myerp.common.datatype.VarUtil;
import com.bokesoft.myerp.common.intf.Factories;
import com.bokesoft.myerp.common.intf.IAttachmentMgr;
import com.bokesoft.myerp.common.intf.IBillViewerIndexerInvoker;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.common.ui.IBillViewer;
import com.bokesoft.myerp.exception.BKException;
import com.bokesoft.myerp.mid.web.billui.BillViewer2HTML;
import com.bokesoft.myerp.soa.AttachmentFlag;
import com.bokesoft.myerp.soa.CloudLadder;
import com.bokesoft.myerp.soa.ICloudProvider;
import com.bokesoft.myerp.soa.ed.Job;
import com.bokesoft.myerp.soa.ed.JobManager4Search;
import com.bokesoft.myerp.soa.ed.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.UUID;

import net.sf.json.JSONObject;

public class TestBillViewerIndexerInvoker implements IBillViewerIndexerInvoker{

	public static final String BILLDOC_KEY = "@__BILLDOC";

	/**
	 * Name of the Env value that isEnforceNoIndex reads; when it converts to true, isCreateIndex
	 * returns false.
	 */
	public static final String ENFORCE_NO_INDEX = "ENFORCE_NO_INDEX";
	
	/**
	 * Set from the bundle key "createIndex"; while it is false, canCreateIndex returns false for
	 * every bill.
	 */
	public static boolean SEARCH_BILL = false;

	/**
	 * Maps each key listed in "billKeys" to the comma-split value of "bill:<key>"; for example
	 * billKeys=SO,PO reads "bill:SO" and "bill:PO". Only the keys are read here, by
	 * createIndexForBill.
	 */
	protected static HashMap<String, String[]> INDEX_FIELDS = new HashMap<String, String[]>(); 
	
	static {
		// A failure here, such as a missing "search" bundle, is printed and swallowed, which
		// leaves SEARCH_BILL false. The attachment manager is still created because its assignment
		// sits outside the try.
		try {
			ResourceBundle bundle = ResourceBundle.getBundle("search");
			SEARCH_BILL = Boolean.parseBoolean(getProperty(bundle, "createIndex", "false"));
			String billKeyList = getProperty(bundle, "billKeys", "");
			for (String billKey : StringUtil.split(billKeyList, ",")) {
				INDEX_FIELDS.put(billKey, StringUtil.split(getProperty(bundle, "bill:" + billKey, ""), ","));
			}
		}catch (Throwable ignore) {
			ignore.printStackTrace();
		}
		attachmentMgr = Factories.createAttachmentMgr(null);
	}
	
	/**
	 * Checks containsKey first because ResourceBundle.getString throws for a missing key; an
	 * absent key yields def instead.
	 */
	protected static String getProperty(ResourceBundle props, String key, String def) {
		if (props.containsKey(key)) return props.getString(key);
		return def;
	}


	protected static final String actionA = "addindex";

	protected static final String actionQ = "queryindex";

	protected static final String actionD = "removeindex";

	protected static final String actionC = "autocomplete";

	/**
	 * Assigned once in the static initializer; invokeAddAttachments does nothing while it is null.
	 */
	private static IAttachmentMgr attachmentMgr;

	/**
	 * 根据BillViewer获取其包含的字段组成的DocJSON对象
	 */
	protected JSONObject getBillFieldsJSON(BillViewer viewer) throws Throwable {
		// Every head field yields two entries, "@KEY" for the value and "@KEY_DISPLAY" for the
		// caption, with KEY upper-cased. Date and timestamp fields use their formatted string for
		// both entries.
		JSONObject json = new JSONObject();
		BillMetaLinkedTable metaTable = viewer.getMetaTable();
		Iterator<BillMetaField> iter = metaTable.HeadFields.iterator();
		while (iter.hasNext()) {
			BillMetaField fld = iter.next();
			String key = fld.Key.toUpperCase();
			Object value = viewer.getValue(key);
			String caption = viewer.getCaption(key);

			if (fld.FieldType == EBillFieldType.ebftDate) {
				value = DateUtil.format(value, "yyyyMMdd");
				// Non-empty dates get "000000" appended, so they share the 14-digit form of
				// timestamps: "yyyyMMdd" becomes "yyyyMMdd000000". The caption takes the same
				// formatted string.
				if (!StringUtil.isEmpty(value))
					value = VarUtil.toString(value) + "000000"; 
				caption = (String)value;
			}else if (fld.FieldType == EBillFieldType.ebftTimeStamp) {
				value = DateUtil.format(value, "yyyyMMddHHmmss");
				caption = (String)value;
			}
			
			// Empty values and captions are written as "", so every head field appears in the
			// JSON; the subclass in TestBillViewerIndexerInvoker3 leaves them out instead.
			if (StringUtil.isEmpty(value))
				value = "";
			if (StringUtil.isEmpty(caption))
				caption = "";
			json.put("@" + key, value);
			json.put("@" + key + "_DISPLAY", caption);
		}
		return json;
	}
	
	/**
	 * 根据BillViewer获取其明细的DocJSON对象
	 */
	protected JSONObject getBillDetailJSON(BillViewer viewer) throws Throwable {
		// Builds the detail data column by column: each column name maps to its values from every
		// row of every grid table, in grid order and then row order. Columns with the same name in
		// different grids share one list. For example, two rows with QTY 1 and 2 give
		// {"QTY":[1,2]}.
		Map<String, List<Object>> map = new HashMap<String, List<Object>>();
		BillDocument doc = viewer.getBillDoc();
		int gridCount = viewer.getBillDoc().getMetaTable().GetGridCount();

		int tableIndex = -1;
		BKRowSet rowSet = null;
		List<Object> list = null;
		for (int i = 0; i < gridCount; i++) {
			tableIndex = viewer.getBillDoc().getMetaTable().GetTableIndexByGridIndex(i);
			// A grid with no backing table (index -1) is skipped.
			if (tableIndex != -1) {
				rowSet = doc.getRst(tableIndex);
			} else {
				continue;
			}
			
			// A null row set for any mapped grid throws away everything collected so far and
			// returns an empty object.
			if( rowSet == null ){
				return new JSONObject();
			}

			// Rewinds the cursor so that all rows are read, wherever earlier use left it.
			rowSet.bkBeforeFirst();
			while (rowSet.bkNext()) {

				// Column names come as one ";"-separated string and are re-read for each row.
				String columnName = rowSet.getAllColumnName();
				for (String name : columnName.split(";")) {
					Object val = rowSet.bkGetObject(name);
					if (map.containsKey(name)) {
						list = map.get(name);
						list.add(val);
					} else {
						list = new ArrayList<Object>();
						list.add(val);
						map.put(name, list);
					}
				}
			}
		}
		JSONObject json = JSONObject.fromObject(map);
		map = null;
		return json;
	}
	
	/**
	 * 添加索引
	 * 收集单据ID、单据标识、权限过滤值、标题、单据号和索引内容，提交索引任务。
	 */
	@Override
	public void invokeAddIndex(IBillViewer billViewer, boolean synch) {
		// Works in two phases: deciding whether to exclude the bill, then building and sending the
		// add request. In both phases an error is wrapped and rethrown when synch is true; when
		// synch is false it is only logged.
		BillViewer viewer = (BillViewer) billViewer;
		boolean exclude = false;
		try{
			// The exclude setting is either the literal "true" or "false", or an expression
			// evaluated against the viewer that must return a Boolean.
			String sExclude = viewer.getMetaTable().getSearchExclude();
			if(!StringUtil.isBlankOrNull(sExclude)){
				if("true".equalsIgnoreCase(sExclude) || "false".equalsIgnoreCase(sExclude)){
					exclude = VarUtil.toBool(sExclude);
				}else{
					exclude = (Boolean)viewer.evaluate(sExclude , "createLuceneDocument.getSearchExclude");
				}
			}
		}catch(Throwable e){	
			if( synch ){
				throw BKException.dealEx(e);
			}else{
				DebugUtil.error(e);
				return;
			}			
		}
		//不创建索引
		if(exclude){
			return ;
		}
		
		try{
			//获取单据相关内容
			int billid = indexedBillID(viewer);
			
			// The bill number comes from the "No" field.
			String billNo = VarUtil.toString(viewer.getValue("No"));
			BillMetaLinkedTable metaTable = viewer.getMetaTable();
			String caption = metaTable.Caption;
			String metaKey = metaTable.Key;
			String filters = viewer.getBillDoc().getAllTableFilter();
			boolean encrypt = false;
			// Same pattern as the exclude setting, except that StringUtil.isBoolean decides
			// whether the setting is a literal.
			String sEncrypt = metaTable.getSearchEncrypt();
			if(!StringUtil.isBlankOrNull(sEncrypt)){
				if(StringUtil.isBoolean(sEncrypt)){
					encrypt = VarUtil.toBool(sEncrypt);
				}else{
					encrypt = (Boolean)viewer.evaluate(sEncrypt, "createLuceneDocument.getSearchEncrypt");
				}
			}

			String encryptExclude = "";
			String sEncryptExclude = metaTable.getSearchEncryptExclude();
			// A literal boolean here is ignored. An expression must return a ";"-separated string,
			// which is wrapped in ";" and stripped of 0 and -1 entries; for example "12;0;7"
			// becomes ";12;0;7;" and then ";12;7;".
			if(!StringUtil.isBlankOrNull(sEncryptExclude) && !StringUtil.isBoolean(sEncryptExclude) ){
				String excludeValue = (String)viewer.evaluate(sEncryptExclude, "createLuceneDocument.getSearchEncryptExclude");
				encryptExclude = ";" + excludeValue + ";";
				encryptExclude = StringUtil.replaceAll(encryptExclude, ";0;", ";");
				encryptExclude = StringUtil.replaceAll(encryptExclude, ";-1;", ";");
			}
			String indexContent = BillViewer2HTML.billViewer2HTML(viewer, true);
			
			JSONObject json = getBillFieldsJSON(viewer);
			String indexFields = json.toString();
			
			JSONObject detailJSON = getBillDetailJSON(viewer);
			String detailFields = detailJSON.toString();
			
			// This UUID serves as both the job ID and the task ID (slot 8).
			String taskID = UUID.randomUUID().toString();

			// Slots: 0 encrypt, 1 encryptExclude, 2 filters, 3 metaKey, 4 caption, 5 billid, 6
			// billNo, 7 HTML content, 8 taskID, 9 head JSON, 10 detail JSON, 11 "bill".
			// createAddSOASearchTask and the Env overload read slots 3, 5 and 8, so this order
			// must be kept.
			Object[] datas = new Object[] { encrypt, encryptExclude, filters, metaKey, caption, billid, billNo, indexContent, taskID, indexFields,detailFields, "bill" };
			Env env = viewer.getEnv();
			invokeAddIndex(env, datas, synch);
		}catch(Throwable e){
			if( synch ){
				throw BKException.dealEx(e);
			}
			DebugUtil.error(e);
		}
		
	}
		

	/**
	 * Uses slot 8 as the job ID, and synch decides how the job is created. Any failure is rethrown
	 * wrapped, so the viewer overload's catch decides whether to log it or rethrow it.
	 */
	public void invokeAddIndex(Env env, Object[] paras, boolean synch) {
		String jobID = (String)paras[8];
		try {
			Job job = JobManager4Search.getInstance().createJob(jobID, synch);
			job.setJobDispatchName("yigo.soa.se.SearchSOADispatch");
			job.setJobClassName("se");
			job.setJobMethodName("addindex");
			Task task = createAddSOASearchTask(env, paras);
			job.putTask(task.getTaskID(), task);
			Object result = job.execute(env);
			DebugUtil.debug("invokeAddIndex:" + result);
		} catch (Throwable e) {
			throw BKException.dealEx(e);
		}
	}

	/**
	 * The message ID is the DSN without prefix, metaKey and billid, then "_A"; for example meta
	 * key SO and bill 15 give "<dsn>_SO_15_A". Every add of the same bill therefore carries the
	 * same message ID.
	 */
	protected Task createAddSOASearchTask(Env env, Object[] datas) {
		IndexMetaData indexTask = new IndexMetaData();
		indexTask.setMsgData(datas);
		Task task = new Task();
		task.setTablename(getSubjectW());
		task.setParameter(indexTask);
		task.setCmd("yigo://" + getSubjectW() + "/" + actionA);
		String msgid = env.getDSNWithNoPrefix() + "_" + datas[3] + "_" + datas[5] + "_A";
		task.setMsgID(msgid);
		task.setMsgonly(true);
		task.setSubject(getSubjectW());
		task.setAction(actionA);
		task.setTaskID(VarUtil.toString(datas[8]));
		task.setDistributedTime();
		return task;
	}
	
	/**
	 * The write channel comes from "server.soa.indexchannel", defaulting to "searchengine_write".
	 * It serves as table name, subject and command host for add and remove tasks.
	 */
	protected String getSubjectW() {
		return SharedBundle.getProperties("server.soa.indexchannel","searchengine_write");
	}

	/**
	 * The read channel comes from "server.soa.searchchannel"; it is used by query and autocomplete
	 * tasks.
	 */
	protected String getSubjectR() {
		return SharedBundle.getProperties("server.soa.searchchannel","searchengine_read");
	}
	
	/**
	 * 移除索引
	 * 根据billid和metakey移除指定的索引。
	 */

	public void invokeRemoveIndex(Env env, Object[] paras) {
		// Here paras holds billID at slot 0 and metaKey at slot 1, and both must already be
		// Strings.
		String billID = (String) paras[0];
		String metaKey = (String) paras[1];
		invokeRemoveIndex(env, billID, metaKey);
	}

	@Override
	public void invokeRemoveIndex(IBillViewer billViewer) {
		// If the ID lookup fails, the error is logged and nothing is removed.
		BillViewer viewer = (BillViewer) billViewer;
		String billID = "";
		try {
			// The ID invokeAddIndex indexes the bill under.
			billID = VarUtil.toString(indexedBillID(viewer));
		} catch (Throwable e) {
			DebugUtil.error(e);
			return;
		}
		String metaKey = viewer.getMetaKey();
		Env env = viewer.getEnv();
		invokeRemoveIndex(env, billID, metaKey);
	}

	/**
	 * The bill's document ID; if it has no positive ID, the "BillID" field is tried, then the "ID"
	 * field, each only if the meta table has it.
	 */
	private static int indexedBillID(BillViewer viewer) throws Throwable {
		// Example: document ID 0, no "BillID" field, and "ID" holding 42 gives 42. The result can
		// still be zero or negative, and both callers send it unchanged.
		int billid = viewer.getBillDoc().getBillID();
		if (billid <= 0 && viewer.getMetaTable().MetaFields.Item("BillID") != null) {
			billid = VarUtil.toInt(viewer.getValue("BillID"));
		}
		if (billid <= 0 && viewer.getMetaTable().MetaFields.Item("ID") != null) {
			billid = VarUtil.toInt(viewer.getValue("ID"));
		}
		return billid;
	}

	public void invokeRemoveIndex(Env env, String billID, String metaKey) {
		// Removal always creates a synchronous job, and the job ID doubles as the task ID.
		String jobID = UUID.randomUUID().toString();
		String taskID = jobID;
		// Slot order here is metaKey, billID, taskID, and createRemoveSOASearchTask reads it by
		// these positions.
		Object[] datas = new Object[] { metaKey, billID, taskID };
		try {
			Job job = JobManager4Search.getInstance().createJob(jobID, true);
			job.setJobDispatchName("yigo.soa.se.SearchSOADispatch");
			job.setJobClassName("se");
			job.setJobMethodName("removeindex");
			Task task = createRemoveSOASearchTask(env, datas);
			job.putTask(task.getTaskID(), task);
			Object result = job.execute(env);
			DebugUtil.debug("invokeAddIndex:" + result);
		} catch (Throwable e) {
			throw BKException.dealEx(e);
		}
	}

	protected Task createRemoveSOASearchTask(Env env, Object[] datas) {
		IndexMetaData indexTask = new IndexMetaData();
		indexTask.setMsgData(datas);
		Task task = new Task();
		task.setTablename(getSubjectW());
		task.setParameter(indexTask);
		task.setCmd("yigo://" + getSubjectW() + "/" + actionD);
		// The order here is billID then metaKey, the reverse of the add ID: bill 15 of SO gives
		// "<dsn>_15_SO_R".
		String msgid = env.getDSNWithNoPrefix() + "_" + datas[1] + "_" + datas[0] + "_R";
		task.setMsgID(msgid);
		task.setMsgonly(true);
		task.setSubject(getSubjectW());
		task.setAction(actionD);
		task.setTaskID(VarUtil.toString(datas[2]));
		task.setDistributedTime();
		return task;
	}
	
	/**
	 * Supplies the cache that invokeQueryResults reads results from.
	 */
	protected static ICloudProvider getProvider() {
		return CloudLadder.getProvider();
	}

	/**
	 * Returns false when indexing is enforced off or the bill isn't configured for search;
	 * otherwise returns true.
	 */
	public boolean isCreateIndex(BillViewer viewer) {
		if (isEnforceNoIndex(viewer))
			return false;
		else if (!canCreateIndex(viewer.getMetaTable()))
			return false;
		else
			return true;
	}
	
	// 检查是否是直接禁止了执行分析
	public boolean isEnforceNoIndex(BillViewer viewer) {
		// A viewer without an Env counts as enforced no-index.
		Env env = viewer.getEnv();
		if ( env == null ) {
			return true;
		}else{
			return VarUtil.toBoolean(env.getEnvValue(ENFORCE_NO_INDEX));
		}
	}

	// 检查是否允许对单据的创建索引
	public boolean canCreateIndex(BillMetaLinkedTable table) {
		// Any suffix after the first "|" is cut off before the INDEX_FIELDS lookup, so "SO|2" is
		// looked up as "SO".
		String metaKey = table.Key;
		if (metaKey != null && metaKey.indexOf("|") >= 0)
			metaKey = metaKey.substring(0, metaKey.indexOf("|"));
		
		// True when any of the three search settings (exclude, encrypt, encrypt-exclude) is
		// non-blank.
		boolean hasEnc = table != null &&(
				 !StringUtil.isBlankOrNull(table.getSearchExclude())||
				 !StringUtil.isBlankOrNull(table.getSearchEncrypt())||
				 !StringUtil.isBlankOrNull(table.getSearchEncryptExclude()));
		
		// With SEARCH_BILL on, a bill qualifies if it has any search setting or if its key is
		// listed in "billKeys".
		if (!SEARCH_BILL || (!hasEnc && !createIndexForBill(metaKey))) {
			return false;
		}else
			return true;
	}

	public boolean createIndexForBill(String metaKey) {
		return INDEX_FIELDS.containsKey(metaKey);
	}
	

	@Override
	public String invokeSearchIndex(Env env, Object[] paras, boolean synch) {
		// Slot 1 is the job ID. createQuerySOASearchTask also uses it as the task ID and as the
		// message-ID suffix. The job's result is returned as a string.
		String jobID = (String) paras[1];
		try {
			Job job = JobManager4Search.getInstance().createJob(jobID, synch);
			job.setJobDispatchName("yigo.soa.se.SearchSOADispatch");
			job.setJobClassName("se");
			job.setJobMethodName("queryindex");
			Task task = createQuerySOASearchTask(env, paras);
			job.putTask(task.getTaskID(), task);
			Object result = job.execute(env);
			return VarUtil.toString(result);
		} catch (Throwable e) {
			throw BKException.dealEx(e);
		}
	}

	/**
	 * 查询SOA执行任务
	 */
	protected Task createQuerySOASearchTask(Env env, Object[] datas) {
		IndexMetaData indexTask = new IndexMetaData();
		indexTask.setMsgData(datas);
		Task task = new Task();
		task.setTablename(getSubjectR());
		task.setParameter(indexTask);
		task.setCmd("yigo://" + getSubjectR() + "/" + actionQ);
		// The message ID is "<dsn>_<jobID>", with no action suffix.
		String msgid = env.getDSNWithNoPrefix() + "_" + datas[1];
		task.setMsgID(msgid);
		task.setMsgonly(true);
		task.setSubject(getSubjectR());
		task.setAction(actionQ);
		task.setTaskID(VarUtil.toString(datas[1]));
		task.setDistributedTime();
		return task;
	}

	/**
	 * 添加路径的文件
	 */
	@Override
	public void invokeAddAttachments(Env env, String billID, String billKey, String fileType, List<String> filePaths, boolean synch) {
		// Without a manager the call does nothing; otherwise files are handed over with
		// AttachmentFlag.MIXTURE.
		if (attachmentMgr == null)
			return ;
		try {
			attachmentMgr.invokeAddAttachments(env, billID, billKey, fileType, filePaths, synch, AttachmentFlag.MIXTURE);
		} catch (Throwable ex) {
			throw BKException.dealEx(ex);
		}
	}

	/**
	 * 获取记录结果
	 */
	@Override
	public String invokeQueryResults(Env env, String taskID) {
		// A hit is deleted from the cache before it is returned. A miss, or an error at any step
		// (including in delCache after a hit), yields "{success:false}".
		try {
			ICloudProvider provider = getProvider();
			String cached = (String) provider.getCache(taskID);
			if (cached == null)
				return "{success:false}";
			provider.delCache(taskID);
			return cached;
		} catch (Throwable ex) {
			DebugUtil.debug(ex);
			return "{success:false}";
		}
	}

	public String invokeAutoComplete(Env env, Object[] paras) {
		// The job gets a fresh UUID, but createAutoCompleteTask takes the task ID from paras slot
		// 1, so the job ID and the task ID differ. The job is always synchronous.
		String jobID = UUID.randomUUID().toString();
		try {
			Job job = JobManager4Search.getInstance().createJob(jobID, true);
			job.setJobDispatchName("yigo.soa.se.SearchSOADispatch");
			job.setJobClassName("se");
			job.setJobMethodName("autocomplete");
			Task task = createAutoCompleteTask(env, paras);
			job.putTask(task.getTaskID(), task);
			Object result = job.execute(env);
			return VarUtil.toString(result);
		} catch (Throwable e) {
			throw BKException.dealEx(e);
		}
	}

	protected Task createAutoCompleteTask(Env env, Object[] datas) {
		IndexMetaData indexTask = new IndexMetaData();
		indexTask.setMsgData(datas);
		Task task = new Task();
		task.setTablename(getSubjectR());
		task.setParameter(indexTask);
		task.setCmd("yigo://" + getSubjectR() + "/" + actionC);
		// Same ID scheme as the query task: "<dsn>_" plus slot 1.
		String msgid = env.getDSNWithNoPrefix() + "_" + datas[1];
		task.setMsgID(msgid);
		task.setMsgonly(true);
		task.setSubject(getSubjectR());
		task.setAction(actionC);
		task.setTaskID(VarUtil.toString(datas[1]));
		task.setDistributedTime();
		return task;
	}

}
