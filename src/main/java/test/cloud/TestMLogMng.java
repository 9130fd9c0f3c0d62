/*
 * Stores system log entries and log-retention settings in a column-family table store reached
 * through CloudLadder's provider, and includes JUnit checks that write and read those settings.
 * Settings live in a single row keyed "PK" of TESTLOGCONFIG under family config_inf, with one
 * column per value encoded by ByteUtil. saveSettings writes that row, and loadSettings reads it
 * back into an MLogTimer, writing defaults when the row comes back empty. saveLogs reserves a
 * block of consecutive IDs, writes each MLog as its own TESTLOGFILE row keyed by its ID, then
 * clears the caller's list. The tests need the no-arg init() to run WebFilter.init() first, which
 * both @Before and main arrange.
 */
package test.cloud;

import com.bokesoft.myerp.common.ByteUtil;
import com.bokesoft.myerp.common.datatype.VarUtil;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.intf.IMLogMgrImpl;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.mid.BKMSysBase.SysAutoNumber;
import com.bokesoft.myerp.mid.BillMidBiz.MLog;
import com.bokesoft.myerp.mid.BillMidBiz.MLogTimer;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.web.util.WebFilter;
import com.bokesoft.myerp.soa.CloudLadder;
import com.bokesoft.myerp.soa.ICloudProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import test.TestContext;

public class TestMLogMng implements IMLogMgrImpl {

	/**
	 * Table that receives one row per log entry; every column written for an entry sits in the
	 * log_inf family.
	 */
	private static final String LOG_TABLE_NAME = "TESTLOGFILE";

	private static final String LOG_FAMILY = "log_inf";

	private static final String CORPID = "corpid";

	private static final String SUBSYS_NAME = "subsysname";

	private static final String USRID = "userid";

	private static final String LOG_TYPE = "type";

	private static final String CREATE_TIME = "createtime";

	private static final String CLIENT_MACHINE = "clientmachine";

	private static final String DESCRIPTION = "description";

	/**
	 * Row key of the only settings row, so settings are shared by all callers and are not keyed by
	 * corp or user.
	 */
	private static final String CFG_ROW_KEY = "PK";

	private static final String CONFIG_TABLE_NAME = "TESTLOGCONFIG";

	private static final String CONFIG_FAMILY = "config_inf";

	private static final String SYSLOG_OVERCAST_TYPE = "syslogovercasttype";

	private static final String SYSLOG_DATE_LIMIT = "syslogdatelimit";

	private static final String MAX_NO = "maxsyslognumber";

	/**
	 * Every storage call in this class goes through this lookup rather than holding a provider of
	 * its own.
	 */
	protected static ICloudProvider getProvider() {
		return CloudLadder.getProvider();
	}

	/**
	 * Performs no setup and reports false; the setup the tests need is in the no-arg init overload
	 * further down.
	 */
	@Override
	public boolean init(IContext context) {
		return false;
	}

	/**
	 * Encodes each int with ByteUtil.toBytes into a map per column family and passes the nested
	 * map to setOneRow. The context is never read, which is why loadSettings can pass null. It
	 * returns true whenever the write does not throw.
	 */
	@Override
	public boolean saveSettings(IContext context, int lLogOvercastType, int lMaxRecords, int lDateLimit) throws Throwable {

		// 配置保存在行 PK 的列簇 config_inf 下，每项设置一列
		Map<String,HashMap<String,byte[]>> allMap=new HashMap<String,HashMap<String,byte[]>>();

		// These column names must match the ones loadSettings and testGetMultiSettings read, or
		// those reads find no value for the column.
		HashMap<String, byte[]> dtlMap = new HashMap<String, byte[]>();
		dtlMap.put(SYSLOG_OVERCAST_TYPE, ByteUtil.toBytes(lLogOvercastType));
		dtlMap.put(SYSLOG_DATE_LIMIT, ByteUtil.toBytes(lDateLimit));
		dtlMap.put(MAX_NO, ByteUtil.toBytes(lMaxRecords));
		allMap.put(CONFIG_FAMILY, dtlMap);
		getProvider().setOneRow(CONFIG_TABLE_NAME, CFG_ROW_KEY, allMap);

		return true;
	}

	/**
	 * The context must be an MBillContext because it is cast directly. The list is cleared only
	 * after the ID request and the write both finish without throwing, so a failure leaves the
	 * entries in the list.
	 */
	@Override
	public boolean saveLogs(IContext context, ArrayList<?> logList) throws Throwable {
		MBillContext mContext = (MBillContext) context;
		int nStartID;
		Date dNow;

		// One request reserves an ID for every entry, so with a returned start of 100 and three
		// logs the rows written are 100, 101 and 102.
		nStartID = SysAutoNumber.requestID(mContext, "scm_logfile", logList.size());

		pSaveLogs_SaveData(nStartID, logList);

		dNow = new Date();

		pSaveLogs_OvercastLog(mContext, dNow);

		logList.clear(); // 清空已保存的日志

		return false;
	}

	/**
	 * 记录数据
	 */
	private void pSaveLogs_SaveData(int nStartID, ArrayList<?> logList) throws Throwable {
		// An empty list skips the provider call, although saveLogs has already requested IDs for
		// zero entries.
		if (logList.size() <= 0) {
			return;
		}
		// The outer key is the row key, the middle key the column family and the inner key the
		// column name, and all rows go out in a single setData call at the end.
		Map<String, Map<String, Map<String, byte[]>>> allMap = new HashMap<String, Map<String, Map<String, byte[]>>>();
		Map<String, Map<String, byte[]>> colFamilyMap = null;
		Map<String, byte[]> colKeyMap = null;
		for (Object log : logList) {
			MLog mLog = (MLog) log;
			// Each entry needs fresh maps because allMap stores them by reference; reusing one map
			// would leave every row holding the last entry's values.
			colFamilyMap = new HashMap<String, Map<String, byte[]>>();
			colKeyMap = new HashMap<String, byte[]>();
			colKeyMap.put(CORPID, ByteUtil.toBytes(mLog.CorpID));
			colKeyMap.put(SUBSYS_NAME, ByteUtil.toBytes(mLog.SubSysCode));
			colKeyMap.put(USRID, ByteUtil.toBytes(mLog.UserID));
			colKeyMap.put(LOG_TYPE, ByteUtil.toBytes(mLog.LogType));
			colKeyMap.put(CREATE_TIME, ByteUtil.toBytes(mLog.Second));
			colKeyMap.put(CLIENT_MACHINE, ByteUtil.toBytes(mLog.Client));
			colKeyMap.put(DESCRIPTION, ByteUtil.toBytes(mLog.Message));
			colFamilyMap.put(LOG_FAMILY, colKeyMap);
			// The row key is the decimal text of the running ID, so a start of 100 gives "100",
			// then "101".
			allMap.put(VarUtil.toString(nStartID), colFamilyMap); // 记录行
																	// id
			nStartID++;
		}
		getProvider().setData(LOG_TABLE_NAME, allMap);
	}

	private static void pSaveLogs_OvercastLog(MBillContext context, Date dNow) throws Throwable {
		int nOvercastType;
		int nMaxRecords;

		nOvercastType = MLogTimer.getInstance(context.getEnv()).getLogOvercastType();
		nMaxRecords = MLogTimer.getInstance(context.getEnv()).getMaxRecords();

	}

	/**
	 * Nothing is written to the table here; the caller's operator ID, corp ID and DSN are taken
	 * from its Env and passed with the message to that Env's MLogTimer instance.
	 */
	@Override
	public boolean append(IContext context, String sMessage, int lLogType, String sClient) throws Throwable {
		Env env = context.getEnv();
		int nCorpID = env.getCorpID();
		int nOperator = env.getOperatorID();
		String sDSN = env.getDSNWithNoPrefix();
		MLogTimer.getInstance(env).Append(nOperator, nCorpID, sDSN, sMessage, lLogType, sClient);
		return false;
	}

	/**
	 * The argument must be an MLogTimer. The three settings columns are copied into it; an empty
	 * row means nothing has been saved yet.
	 */
	@Override
	public void loadSettings(Serializable mLogTimerObj) throws Throwable {

		MLogTimer mLogTimer = (MLogTimer) mLogTimerObj;

		// 按行键 PK 读取配置
		HashMap<String, HashMap<String, byte[]>> cfgMap = (HashMap<String, HashMap<String, byte[]>>) getProvider().getOneRow(CONFIG_TABLE_NAME, CFG_ROW_KEY);

		if (cfgMap.size() > 0) {
			HashMap<String, byte[]> colKeyMap;
			colKeyMap = cfgMap.get(CONFIG_FAMILY);
			mLogTimer.setMaxRecords(ByteUtil.toInt(colKeyMap.get(MAX_NO)));
			mLogTimer.setDateLimit(ByteUtil.toInt(colKeyMap.get(SYSLOG_DATE_LIMIT)));
			mLogTimer.setLogOvercastType(ByteUtil.toInt(colKeyMap.get(SYSLOG_OVERCAST_TYPE)));
		} else { // 数据库如果没有设置就初始化设置
			mLogTimer.setMaxRecords(5000);
			mLogTimer.setDateLimit(7);
			mLogTimer.setLogOvercastType(0);
			saveSettings(null, 0, 5000, 7);
		}
	}
	public static void main(String[] args) throws Throwable {

		TestMLogMng t=new TestMLogMng ();
		t.init();
		t.testSaveSettings();
		t.testGetMultiSettings();

	}
	
	
	@Before
	public void init(){
		WebFilter.init();
	}
	/**
	 * A login context is obtained even though saveSettings does not read it.
	 */
	@Test
	public void testSaveSettings() throws Throwable {
	 
		IContext context = TestContext.login();
		saveSettings( context , 0 , 5000 , 7 );
 
	}

	/**
	 * Prints every column family and column of the settings row, decoding each value as an int,
	 * which matches what saveSettings writes there.
	 */
	@Test
	public void testGetSettings() throws Throwable {
		
		Map<String, Map<String, byte[]>> map = (Map<String, Map<String, byte[]>>) getProvider().getOneRow(CONFIG_TABLE_NAME,
				CFG_ROW_KEY);
		if (map != null && map.size() > 0) {
			Map<String, byte[]> valueMap;
			String columnKey;
			String columnFamily;
			Iterator<String> iKey=map.keySet().iterator();
			 
			while(iKey.hasNext()){
				columnFamily=iKey.next();
				
				valueMap=map.get(columnFamily);
				Iterator<String> iColumnKey=valueMap.keySet().iterator();
				System.out.println("Column Family包括:"+columnFamily);
				while(iColumnKey.hasNext()){
					 columnKey=iColumnKey.next();
					 System.out.println("\tColumn Key包括:"+columnKey+"\t 值为:"+ByteUtil.toInt(valueMap.get(columnKey)));
				}
			}
		} else {
			System.out.println("没有此行数据！");
		}
	}

	/**
	 * The three arrays are parallel: the i-th row key, family and column together name one cell,
	 * so this asks for all three settings of the same row in one call and prints each result as an
	 * int.
	 */
	@Test
	public void testGetMultiSettings() throws Throwable {
		
		// 查询多个Column的数据集合
		 List<Object> list = getProvider().getData(CONFIG_TABLE_NAME, new String[] { CFG_ROW_KEY, CFG_ROW_KEY, CFG_ROW_KEY },
		 new String[] {CONFIG_FAMILY, CONFIG_FAMILY, CONFIG_FAMILY },
				new String [] { SYSLOG_OVERCAST_TYPE, SYSLOG_DATE_LIMIT,MAX_NO  });
		 System.out.println("------>The Results are:");
		 if(list!=null && list.size()>0)
		 {
			 Iterator<Object> i=list.iterator();
			 while(i.hasNext())
			 {
				 System.out.println(ByteUtil.toInt((byte[])i.next()));
			 }
		 }
		 else
		 {
			 System.out.println("无数据返回");
		 }
	}
}
