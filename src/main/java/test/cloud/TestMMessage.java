/*
 * Stores and queries user messages in a cloud key-value table reached through the provider from
 * CloudLadder. Each message is one row keyed by its head ID, with families for header info and
 * body, plus per-recipient families whose qualifiers are recipient user ID strings. sendMessage
 * and sendMessageAppend write rows, openMessage and deleteMessage update flags and counters, and
 * getMessageList and getMessageByID assemble results into an 8-column row set. A static in-memory
 * cache of per-user, per-corp new-message counts and ID lists is kept in step by pMaintainAdd and
 * pMaintainSub. pInitialize stores the operator ID in a thread-local that getMessageList and
 * needDelete read.
 */
package test.cloud;

import com.bokesoft.myerp.common.ByteUtil;
import com.bokesoft.myerp.common.ParaCollection;
import com.bokesoft.myerp.common.RefParameter;
import com.bokesoft.myerp.common.StringUtil;
import com.bokesoft.myerp.common.datatype.BKDate;
import com.bokesoft.myerp.common.datatype.VarUtil;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.intf.IMMessageImpl;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.exception.BKError;
import com.bokesoft.myerp.exception.BKException;
import com.bokesoft.myerp.mid.BKMSysBase.SysAutoNumber;
import com.bokesoft.myerp.mid.BKMSysBase.SysDBQuery;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.soa.CloudLadder;
import com.bokesoft.myerp.soa.ICloudProvider;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.RowSetMetaData;
import javax.sql.rowset.RowSetMetaDataImpl;

/**
 * 缓存式样：
 *  键名：U_用户ID_C_机构ID
 *    表明该用户在本机构下**有新消息**(未读、未删)，存储数量
 *  键名：H_用户ID_C_机构ID
 *    缓存该用户本机构下有新消息（且未删除）的HeadID列表，用逗号分隔
 */
public class TestMMessage implements IMMessageImpl 
{
	
	/**
	 * Single table for all messages; every row key is the message head ID converted to a string.
	 */
	private static final String TABLE_NAME = "TESTMSG";
	/**
	 * Family names; head date, sender, delete flag, type and topic are qualifiers inside this
	 * family, as sendMessage writes them.
	 */
	private static final String FAMILY_HEADINF = "head_info";
	private static final String FAMILY_BODY = "body";
	/**
	 * Per-recipient families (rcv_userid, rcv_review, rcv_viewdate, rcv_del, corpid) all use the
	 * recipient user ID string as qualifier, so one colKey addresses a recipient across all five.
	 */
	private static final String FAMILY_DTL_RCVUSR = "rcv_userid";
	private static final String FAMILY_DTL_REVIEW = "rcv_review";
	private static final String FAMILY_DTL_VIEWDATE = "rcv_viewdate";
	private static final String FAMILY_DTL_RCVDEL = "rcv_del";
	private static final String FAMILY_DTL_CORPID = "corpid";		//由于该表中加入了添加公司ID以及发送方ID字段区分用户权限
	private static final String FAMILY_HEAD_DATE = "senddate";
	private static final String FAMILY_HEAD_USR = "sendusr";
	/**
	 * Family holding, under the sender's user ID, a serialized array of recipient IDs;
	 * getRstBySenderID reads it back as Object[].
	 */
	private static final String FAMILY_SEND_USER = "senduser";
	
	/**
	 * Sender delete flag: 0 means present, 1 means deleted by the sender.
	 */
	private static final String FAMILY_HEAD_DEL = "senddel";
	private static final String FAMILY_HEAD_TYPE = "type";
	private static final String FAMILY_HEAD_TOPIC = "topic";
	
	/**
	 * Request flags for getMessageList that decide which rows needDelete filters out; GML_DELETE
	 * (2) is also compared against the stored message type.
	 */
	private static final int GML_SEND = 0;
	private static final int GML_RECEIVE = 1;
	private static final int GML_DELETE = 2;
	private static final int GML_UNRECEIVEDELETE = 4;
	private static final int GML_RECEIVE_DELETE = 3;
		
	/**
	 * Shared by all instances; incremented by every sendMessage call, whether it succeeds or
	 * fails.
	 */
	private static int msgVersion = 0;
	/**
	 * Operator ID for the current thread, set by pInitialize; needDelete unboxes it, so
	 * pInitialize must have run on this thread first.
	 */
	private static final ThreadLocal<Integer> mlActUser = new ThreadLocal<Integer>(); 	
	
	/**
	 * Static cache shared by every instance and thread; U_ keys hold an integer count, H_ keys a
	 * comma-separated list of head IDs.
	 */
	private static ParaCollection moCache = new ParaCollection();
	
	/**
	 * Holds no setup work and returns true on every call.
	 */
	public boolean init(IContext context) 
	{
		return true;
	}
	
	/**
	 * Looked up on each call instead of stored, so every storage operation uses whatever provider
	 * CloudLadder returns at that moment.
	 */
	protected static ICloudProvider getProvider(){
		return CloudLadder.getProvider();
	}
			
    /**
     * 删除或恢复指定消息
     * @param lMsgID 指定删除的ID
     * @param bRecover 是否恢复标志
     * @param sendDelete 发送者是否删除
     * @return 
     */
	public boolean deleteMessage(IContext context,int lMsgID, Boolean bRecover , Object sendDelete) throws Throwable
	{
		// Local int that hides the static thread-local of the same name; all comparisons in this
		// method use it.
		int mlActUser = context.getEnv().getOperatorID();
		 
		String sMsgID = VarUtil.toString(lMsgID);
		
		try{
			MBillContext mContext = (MBillContext)context;
			pInitialize(mContext); //init赋值
			
			
			// 获得头记录中收信人组及发信人信息
			HashMap<String,HashMap<String,byte[]>> resultMap = (HashMap)getProvider().getOneRow(TABLE_NAME, sMsgID);
			
			
			if (resultMap.size() == 0){
				throw new BKError(12353, "deleteMessage", "message dosn't exist");
			}
			String colKey = null; 
			Boolean bSendDelete;
			// With no explicit role, the caller counts as sender when the stored sender equals the
			// operator, e.g. operator 7 and sendusr 7 take the sender branch.
			if (sendDelete == null)
			{
				if (ByteUtil.toInt(resultMap.get(FAMILY_HEADINF).get(FAMILY_HEAD_USR))==mlActUser)
				{bSendDelete = true;}
				else
				{bSendDelete = false;}
			}
			else
			{
				bSendDelete = (Boolean)sendDelete;
			}
			// Recipient branch: the operator's own column is located first, since every later
			// write targets that qualifier.
			if (!bSendDelete) //非发送者自己删除
			{ 
				// 查找用户
				HashMap<String, byte[]> rcvUsrMap = resultMap.get(FAMILY_DTL_RCVUSR);
				// Matches on the stored value, not the qualifier; sendMessage writes both as the
				// same user ID, so colKey normally equals the operator ID string.
				Iterator<String> i = rcvUsrMap.keySet().iterator();
				while (i.hasNext()){
					String key = i.next();
					if (ByteUtil.toInt(rcvUsrMap.get(key)) == mlActUser){
						colKey = key;
						break;
					}
				}
				
				// 判断是否是自己的记录并且是否删除组消息
				if (StringUtil.isBlankOrNull(colKey) && ByteUtil.toInt(resultMap.get(FAMILY_HEADINF).get(FAMILY_HEAD_TYPE))== GML_DELETE){
					throw new BKError(12345, "deleteMessage", "u have no relationship with this message");
				}
				
				// Recovery resets only this recipient's rcv_del to 0 and returns without touching
				// the cache.
				if (bRecover){
					
					// 恢复已删除消息功能
					if (!StringUtil.isBlankOrNull(colKey))
					{
						getProvider().setData(TABLE_NAME, sMsgID, FAMILY_DTL_RCVDEL, colKey, ByteUtil.toBytes(0));
						
						return true;
					}
					else{
						throw new BKError(12345, "deleteMessage","消息删除时未找到对应用户的记录");
					}
				}
				
				// 删除消息功能
				Boolean bRemoveAll = false;
	
				pReceiveDelete(mContext,sMsgID, resultMap, bRemoveAll , colKey); // 内部会判断删除条件
	
				// 维护Cache
				pMaintainSub(mContext,mlActUser, lMsgID, bRemoveAll);
			}
			else
			{
				// Sender branch: recovery clears senddel; deletion goes through pSendDelete, which
				// may drop the whole row.
				if (bRecover)
				{
					// 恢复已删除消息功能 - 发信人删除
					getProvider().setData(TABLE_NAME, sMsgID, FAMILY_HEADINF, FAMILY_HEAD_DEL, ByteUtil.toBytes(0));
				}
				else
					pSendDelete(context, lMsgID, resultMap); //发送者自己删除消息
			}
			
			return true;
		}
		catch(Throwable e)
		{
			// The throwable is printed and rethrown unchanged, so callers still receive the
			// original error.
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Scans rcv_del and stops at the first 0. If every recipient flag is non-zero the row is
	 * removed; otherwise only senddel is set to 1. Example: flags {3:1, 5:0} leave the row and
	 * mark the sender as deleted.
	 */
	private void pSendDelete(IContext context, Integer lMsgID, HashMap<String,HashMap<String,byte[]>> resultMap)	throws Throwable
	{
			Boolean bAllDelete = true;
			HashMap<String,byte[]> rcvDelMap = resultMap.get(FAMILY_DTL_RCVDEL);
			Iterator<String> i = rcvDelMap.keySet().iterator();
			do
			{
				String key = i.next();
				if (ByteUtil.toInt(rcvDelMap.get(key))==0)
				{
					bAllDelete = false;
					break;
				}
			} while (i.hasNext());
			
			if (bAllDelete)
			{
				// 所有收件人都已删除，删除整行数据
				getProvider().delOneRow(TABLE_NAME, lMsgID.toString());
			}
			else
			{
				// 只标记发送者已删除
				getProvider().setData(TABLE_NAME, lMsgID.toString(), FAMILY_HEADINF, FAMILY_HEAD_DEL, ByteUtil.toBytes(1));
			}
	}
	
	private static void pReceiveDelete(IContext context, String lMsgID,HashMap<String,HashMap<String,byte[]>> resultMap,Boolean bRemoveAll,String colKey) throws Throwable
	{
		//----------------------------------初始化
		int mlActUser = context.getEnv().getOperatorID();
		// Read before any write so the branch below sees the sender flag as stored.
		Boolean bSendDelete = ByteUtil.toInt(resultMap.get(FAMILY_HEADINF).get(FAMILY_HEAD_DEL))!=0;
		
		
		resultMap.get(FAMILY_DTL_RCVDEL).remove(mlActUser);
		// Marks the caller as deleted in the in-memory copy, so the all-deleted scan below counts
		// the caller even though storage is not yet updated.
		resultMap.get(FAMILY_DTL_RCVDEL).put(VarUtil.toString(mlActUser), ByteUtil.toBytes(1));
		//----------------------------------收件人删除
		//**********************************收发件人都删除组邮件
		if ((ByteUtil.toInt(resultMap.get(FAMILY_HEADINF).get(FAMILY_HEAD_TYPE)) == GML_DELETE)
			&&
			bRemoveAll)
		{
			if (bSendDelete)
			{
				getProvider().delOneRow(TABLE_NAME, lMsgID);
			}
			else{
				// Also removes the relational detail rows of the other receivers of this head ID
				// through the context's SQL.
				context.executeSQL("delete from scom_messagedtl where headid="+lMsgID+" and receiveuserid<>"+mlActUser);
				//修改指定列属性，此处对应删除的key
				getProvider().setData(TABLE_NAME, lMsgID, FAMILY_DTL_RCVDEL, colKey, ByteUtil.toBytes(1));
			}
	
		}//**********************************收发件人都删除结束
		else{
			// Sender already gone: if all recipients are now deleted the row is dropped; otherwise
			// the caller's five per-recipient columns are removed. Example: flags {3:1, 5:1} drop
			// the row, while {3:1, 5:0} remove only the caller's columns.
			if (bSendDelete) //*********发件人已经删除
			{
				Boolean bAllDelete = true;
				HashMap<String,byte[]> rcvDelMap = resultMap.get(FAMILY_DTL_RCVDEL);
				Iterator<String> i = rcvDelMap.keySet().iterator();
				do
				{
					String tmpColKey = i.next();
					if (ByteUtil.toInt(rcvDelMap.get(tmpColKey)) == 0){
						bAllDelete = false;
						break;
					}
				} while (i.hasNext());
				
				if (bAllDelete)
				{
					//删除包括子列的数据
					getProvider().delOneRow(TABLE_NAME, lMsgID);
				}
				else{
					getProvider().delData(TABLE_NAME, new String[]{lMsgID}, new String[]{FAMILY_DTL_RCVUSR,FAMILY_DTL_REVIEW,FAMILY_DTL_VIEWDATE,FAMILY_DTL_RCVDEL,FAMILY_DTL_CORPID}, 
							new String[]{colKey,colKey,colKey,colKey,colKey});
				}
			} //*********发件人已经删除，结束
			else //*********发件人没删除，只标记收件人这块数据为已删除
			{
				// Sender still present, so the recipient's data stays and only its rcv_del flag
				// becomes 1.
				getProvider().setData(TABLE_NAME, lMsgID, FAMILY_DTL_RCVDEL, colKey, ByteUtil.toBytes(1));
			}
		}//-----------------------------------收件人删除结束
	}
	
	/**
	 * Removes one head ID from cached lists: across every H_ key when bRemoveAll is set, otherwise
	 * only from lReceiveUser's list in the current corp.
	 */
	private static void pMaintainSub(IContext context, int lReceiveUser,int lMsgHeadID,Boolean bRemoveAll)
	{
		if (bRemoveAll)
		{
			Set<String> avKey = moCache.keySet();
			Object[] avKeys = avKey.toArray();
			int count = avKeys.length;
			for (int i =0; i<count;i++)
			{
				if (StringUtil.left(avKeys[i].toString(), 2)=="H_"){
					// Takes the user ID from the characters between the H_ prefix and the _C_
					// marker of the key.
					int lUserID = VarUtil.toInt(StringUtil.mid(avKeys[i].toString(),3,StringUtil.instr(avKeys[i].toString(),"_C_")-3));
					
					// Wrapping in commas makes ",15," match only the whole ID 15 and never 150 or
					// 215.
					String sIDs = "," + moCache.get(avKeys[i]) + ",";
					int lExist = StringUtil.instr(sIDs,","+lMsgHeadID+","); 
					if (lExist > 0)
					{
						sIDs = StringUtil.left(sIDs,lExist-1) + StringUtil.mid(sIDs,(lExist+StringUtil.len(lMsgHeadID)+1)); 	//去掉列表中的此消息
						// Fewer than two characters means only the wrapping commas are left, so
						// the list is empty and both U_ and H_ keys are dropped.
						if (StringUtil.len(sIDs) < 2)										//缓存中已无对此客户的记录
						{
							moCache.remove("U_" + lUserID + "_C_" +  context.getEnv().getCorpID());		//删除对该用户的缓存
							moCache.remove(avKeys[i].toString());			//删除对该消息列表的缓存
						}
						else{
							// Each removal lowers the user's count by one to keep it equal to the
							// list length.
							int value = VarUtil.toInt(moCache.get("U_" + lUserID + "_C_" + context.getEnv().getCorpID())) - 1;
							moCache.put("U_" + lUserID + "_C_" +  context.getEnv().getCorpID(),value);
							moCache.put(avKeys[i].toString(),StringUtil.len(sIDs)-2);
						}
					}
				}
			}
			
			
		}
		else
		{
			
			// Keyed on the U_ count; the H_ list of the same user and corp is assumed present
			// alongside it, as pMaintainAdd always writes both.
			if (moCache.exists("U_"+ lReceiveUser + "_C_" + context.getEnv().getCorpID()))
			{
				String sIDs = "," + moCache.get("H_" + lReceiveUser + "_C_" +  context.getEnv().getCorpID()) + ",";
				int lExist = StringUtil.instr(sIDs,","+lMsgHeadID+","); 	//查找本msgid在列表中的位置
				if (lExist > 0)
				{
					sIDs = StringUtil.left(sIDs,lExist-1) + StringUtil.mid(sIDs,(lExist+StringUtil.len(lMsgHeadID)+1)); 	//去掉列表中的此消息
					if (StringUtil.len(sIDs) < 2)										//缓存中已无对此客户的记录
					{
						moCache.remove("U_" + lReceiveUser + "_C_" +  context.getEnv().getCorpID());		//删除对该用户的缓存
						moCache.remove("H_" + lReceiveUser + "_C_" +  context.getEnv().getCorpID());			//删除对该消息列表的缓存
					}
					else
					{
						int value = VarUtil.toInt(moCache.get("U_" + lReceiveUser + "_C_" + context.getEnv().getCorpID())) - 1;
						moCache.put("U_" + lReceiveUser + "_C_" +  context.getEnv().getCorpID(),value);
						// Strips the wrapping commas again before storing, e.g. ",12,20," becomes
						// "12,20".
						moCache.put("H_" + lReceiveUser + "_C_" +  context.getEnv().getCorpID(),StringUtil.mid(sIDs,2,StringUtil.len(sIDs)-2));
					}
				}
					
			}
		}
	}
	
	/**
	 * 查询该业务人员是否已经收到本消息(->根据类型、消息体)，以判断是否重复
	 * @param lMsgType 消息类型
	 * @param sMsgBody 消息内容
	 * @return 返回相同的HEAD_ID或零
	 */
	public int getMessageID(IContext context,int lMsgType, String sMsgBody) throws Throwable
	{
		pInitialize(context);
	
		// Matches rows whose head type and body equal the given values; the first matching row key
		// is returned as an int, and 0 when nothing matches.
		List<String> result = getProvider().findRowKey(TABLE_NAME, new String[]{FAMILY_HEADINF,FAMILY_BODY}, new String[]{FAMILY_HEAD_TYPE,FAMILY_BODY},             
                new Object[]{ByteUtil.toBytes(lMsgType),ByteUtil.toBytes(sMsgBody)});
		if (result.size()>0)
		{
			return VarUtil.toInt(result.get(0));		
		}
		else
		{
			return 0;	
		}
	}

	/**
	 * 获取当前业务人员新消息的条数
	 * @return 当前业务人员新消息的条数
	 */
	public int getNewMessageCount(IContext context)
	{
		int mlActUser = context.getEnv().getOperatorID();
		
		pInitialize(context);
		String sUserKey = "U_" + mlActUser + "_C_" +  context.getEnv().getCorpID();
	
		// Counts come only from the static cache, so only messages recorded by pMaintainAdd in
		// this process are counted.
		if (moCache.exists(sUserKey)) return VarUtil.toInt(moCache.get(sUserKey)); //缓存已经存在
		return 0;
	}

	/**
	 * 获取当前业务人员新消息的列表，用逗号分隔
	 * @return 当前业务人员新消息的列表
	 */
	public String getNewMessageList(IContext context)
	{
		int mlActUser = context.getEnv().getOperatorID();
		int corpID = context.getEnv().getCorpID();
		
		pInitialize(context);
		// Returns null both when the user has no cache entry and when the count is zero or below.
		if (!moCache.exists("U_" + mlActUser + "_C_" +  corpID)) return null;
		int count = VarUtil.toInt(moCache.get("U_" + mlActUser + "_C_" +  corpID));
		if (count <=0)
		{
			return null;
		}
		return moCache.get("H_" + mlActUser + "_C_" +  corpID);

	}

	public BKRowSet getMessageList(IContext context,int lRequestFlat)
	{
		BKRowSet rst=null;
		try{
			pInitialize(context);
			
			rst = new BKRowSet();
			RowSetMetaData md = createRowSetMetaData();
			
			
			rst.setMetaData(md);
			
			// Row keys gathered here scope every later read of this request.
			List<String> rowkeys = getProvider().findRowKey(TABLE_NAME, new String[]{FAMILY_HEADINF}, new String[]{FAMILY_HEAD_USR}, new String[]{});
			String[] sRowKeys = new String[0];
			sRowKeys = rowkeys.toArray(sRowKeys);
			String sActUser =  VarUtil.toString(mlActUser.get());
			
			//-----------准备参数--------------
			
			Map<String,String[]> partMap = new HashMap<String,String[]>();
			partMap.put(FAMILY_HEADINF, sRowKeys);
			partMap.put(FAMILY_DTL_RCVUSR, sRowKeys);
			partMap.put(FAMILY_DTL_REVIEW, sRowKeys);
			partMap.put(FAMILY_BODY, sRowKeys);
			partMap.put(FAMILY_DTL_CORPID, sRowKeys);
			
			Map<String, Map<String,String[]>> allMap = new HashMap<String, Map<String,String[]>>();
			allMap.put(FAMILY_HEAD_USR,partMap);
			allMap.put(FAMILY_HEAD_DATE, partMap);
			allMap.put(FAMILY_HEAD_TYPE,partMap);
			allMap.put(FAMILY_HEAD_TOPIC, partMap);
			allMap.put(FAMILY_BODY, partMap);
			
			String corpID = VarUtil.toString(context.getEnv().getCorpID());
			
			// Flags 1, 3 and 4 read the current user's received messages; 0, 2 and any other value
			// go through the sender path.
			switch(lRequestFlat){
			case GML_RECEIVE_DELETE:
			case GML_UNRECEIVEDELETE:
			case GML_RECEIVE:
				partMap.put(FAMILY_DTL_RCVDEL, sRowKeys);
				// Adding the actor ID as a column makes the result carry this user's recipient
				// families, which getResult looks up through rcvID.
				allMap.put(sActUser, partMap);
				rst = getResult(lRequestFlat, rst, mlActUser.get(), sActUser, allMap,corpID);
				break;
			default:
				allMap.put(FAMILY_HEAD_DEL, partMap);
				rst = getRstBySenderID(lRequestFlat, rst, sRowKeys, sActUser,partMap, allMap,corpID); //按发送者逐个收件人查询
				
			}
		}
		catch(Throwable e)
		{
			// Any failure is converted through dealBKEx and thrown as unchecked.
			throw BKException.dealBKEx(e);
		}
		return rst;

	}

	/**
	 * Reads the senduser family under the actor, then, for each message and each stored recipient,
	 * builds a separate row set through getResult; getTgtRst merges them, keeping one row per
	 * (headid, receiveuserid). Example: message 12 sent to users 3 and 5 gives two rows.
	 */
	private BKRowSet getRstBySenderID(int lRequestFlat, BKRowSet rst,String[] sRowKeys, String sActUser, Map<String,String[]> partMap, Map<String,Map<String,String[]>> allMap,String corpID)
			throws Throwable, SQLException {
		Map<String,Map<String,String[]>> sendMap = new HashMap<String, Map<String,String[]>>();
		Map<String,String[]> sendUserMap = new HashMap<String, String[]>();
		sendUserMap.put(FAMILY_SEND_USER, sRowKeys);
		sendMap.put(sActUser, sendUserMap);
		Map<String,Map<String,Map<String,byte[]>>> senderMap = getProvider().getData(TABLE_NAME, sendMap);
		Map<String,byte[]> rowkeyMap = senderMap.get(sActUser).get(FAMILY_SEND_USER);
		List<BKRowSet> rsts = new ArrayList<BKRowSet>();
		Set<String> rowkeySet = rowkeyMap.keySet();
		for(String rk : rowkeySet){
			// Value was written by sendMessage from rcvids.toArray(), so it deserializes to an
			// Object[] of Integer.
			Object[] rcvIDs = (Object[])ByteUtil.toObject(rowkeyMap.get(rk)); //存储的是多个收件人ID
			for(Object obj:rcvIDs){
				int rcvid = (Integer)obj;
				String sRcvID = VarUtil.toString(obj);
				allMap.put(sRcvID, partMap);
				BKRowSet nRst = new BKRowSet();
				RowSetMetaData md = createRowSetMetaData();
				nRst.setMetaData(md);
				nRst = getResult(lRequestFlat,nRst,rcvid,sRcvID,allMap,corpID);
				rsts.add(nRst);
				// Removed after each pass so the next recipient's read does not also fetch this
				// recipient's columns.
				allMap.remove(sRcvID);
			}
		}
		rst = getTgtRst(rst, rsts);
		return rst;
	}
	
	//循环读入源读取
	private BKRowSet getTgtRst(BKRowSet dest, List<BKRowSet> srcs) throws Throwable {
		// Copies each source row into dest unless needClone rejects it; each check rescans dest,
		// so cost grows with the product of the row counts.
		int size = srcs.size();
		for(int j=0;j<size;j++){
			BKRowSet src = srcs.get(j);
			int count = src.bkSize();
			for(int i=1;i<=count;i++){
				src.bkAbsolute(i);
				if(needClone(src, dest)){
					cloneRow(src, dest);
				}
			}
		}
		return dest;
	}

	//判定复制数据是否已经存在
	private boolean needClone(BKRowSet src,BKRowSet dest) throws Throwable{
		// Columns 1 and 6 are headid and receiveuserid in the createRowSetMetaData layout; rows
		// missing either are never copied.
		String headid = src.bkGetString(1);
		int rcvid = src.bkGetInt(6);
		if(headid==null||rcvid==0){
			return false;
		}
		
		int size = dest.bkSize();
		for(int i=1;i<=size;i++){
			dest.bkAbsolute(i);
			if(headid.equals(dest.bkGetString(1))&&rcvid==dest.bkGetInt(6)){
				return false;
			}
		}
		return true;
	}
	
	//行复制
	private void cloneRow(BKRowSet src,BKRowSet dest) throws SQLException{
		// Copies by position, relying on source and destination both using the
		// createRowSetMetaData layout.
		int columnCount = src.getMetaData().getColumnCount();
		dest.bkInsertRow();
		for(int i=0;i<columnCount;i++){
			dest.bkUpdateObject(i+1, src.bkGetObject(i+1));
		}
		
		// A blank source flag clears the insert flag on the copied row; otherwise the source flag
		// is carried over.
		if(StringUtil.isBlankOrNull(src.getRowSetFlag())){
			dest.clearRowInsertFlag();
		}else{
			dest.setRowSetFlag(src.getRowSetFlag());
		}
	}

	private BKRowSet getResult(int lRequestFlat,BKRowSet rst, int rcvUserID,String rcvID,Map<String,Map<String,String[]>> allMap,String corpID) throws Throwable,
			SQLException {
		//根据返回的family划分存储，以待删除数据
		Map<String,Map<String,Map<String,byte[]>>> resultMap = getProvider().getData(TABLE_NAME, allMap);
		Set<String> columnSet = resultMap.keySet();
		List<String> forbitRowkeys = new ArrayList<String>();
		//迭代每一个列族
		for(String column:columnSet){
			Map<String,Map<String,byte[]>> superColumnMap = resultMap.get(column);
			Set<String> superColumnSet = superColumnMap.keySet();
			//迭代每一个父列
			for(String superColumn:superColumnSet){
				Map<String,byte[]> rowkeyMap = superColumnMap.get(superColumn);
				Set<String> rowkeySet = rowkeyMap.keySet();
				//迭代每一个rowkey
				
				for(String rowkey:rowkeySet){
					//已被排除的rowkey直接跳过
					if(forbitRowkeys.contains(rowkey)){
						continue;
					}
					
					// 0 means no row yet exists for this message; otherwise the 1-based row
					// position.
					int row = findNeedUpdateRow(rst, rowkey); //先找一下需要更新的rowkey行
					// Rejects when needDelete matches the cell or when the message has no
					// rcv_userid entry for this recipient; an existing row for it is deleted as
					// well.
					if(needDelete(lRequestFlat, column, superColumn, rowkey, corpID, rowkeyMap) || !resultMap.get(rcvID).get(FAMILY_DTL_RCVUSR).containsKey(rowkey)){
						if(row!=0){
							rst.bkAbsolute(row);
							rst.bkDeleteRow();
						}
						forbitRowkeys.add(rowkey);
						continue;
					}
					
					//如果一行完全不存在，那么要插入
					if(row==0){
						rst.bkInsertRow();
					}else{ //如果找到行，则重定位并更新
						rst.bkAbsolute(row);
					}
					// Every accepted cell rewrites headid and receiver, then fills the one column
					// its source maps to.
					rst.bkUpdateString(1,rowkey);
					rst.bkUpdateInt(6, rcvUserID);
					
					if(column.equals(FAMILY_BODY)){
						rst.bkUpdateString(2, ByteUtil.toString(rowkeyMap.get(rowkey)));
					}else if(column.equals(FAMILY_HEAD_TOPIC)){
						rst.bkUpdateString(3, ByteUtil.toString(rowkeyMap.get(rowkey)));
					}else if(column.equals(FAMILY_HEAD_TYPE)){
						rst.bkUpdateInt(4, ByteUtil.toInt(rowkeyMap.get(rowkey)));
					}else if(column.equals(rcvID)&& FAMILY_DTL_REVIEW.equals(superColumn)){
						rst.bkUpdateInt(5, ByteUtil.toInt(rowkeyMap.get(rowkey)));
					}else if(column.equals(FAMILY_HEAD_DATE)){
						rst.bkUpdateString(7, ByteUtil.toString(rowkeyMap.get(rowkey)));
					}else if(column.equals(FAMILY_HEAD_USR)){
						rst.bkUpdateInt(8,ByteUtil.toInt(rowkeyMap.get(rowkey)));
					}
				}
			}
		}
		return rst;
	}
	
	//判定是否需要删除某行
	private boolean needDelete(int lRequestFlat,String column,String superColumn,String rowkey,String corpID,Map<String,byte[]> rowkeyMap) throws Throwable{
		// Each flag names the cells that exclude a message; && binds tighter than ||, so every
		// clause is one test. Every case also rejects a corpid cell differing from the current
		// corp. Example for GML_RECEIVE: rcv_del 1 excludes the message, rcv_del 0 keeps it.
		switch(lRequestFlat){
		case GML_RECEIVE:
			if((superColumn.equals(FAMILY_DTL_RCVDEL)&&ByteUtil.toInt(rowkeyMap.get(rowkey))!=0)
					||superColumn.equals(FAMILY_DTL_CORPID)&&!corpID.equals(ByteUtil.toString(rowkeyMap.get(rowkey)))
					)
			{
			//接受者不匹配，或者被删除
				return true;
			}
			break;
		case GML_DELETE:
			// GML_DELETE keeps only messages the actor sent and has deleted (senddel above 0).
			if(column.equals(FAMILY_HEAD_DEL)&&ByteUtil.toInt(rowkeyMap.get(rowkey))<=0
					||column.equals(FAMILY_HEAD_USR)&&ByteUtil.toInt(rowkeyMap.get(rowkey))!=mlActUser.get()
					||superColumn.equals(FAMILY_DTL_CORPID)&&!corpID.equals(ByteUtil.toString(rowkeyMap.get(rowkey)))
					)
			{
			//发送者未删除的要排除
			//或者发送者不匹配
				return true;
			}
			break;
		case GML_RECEIVE_DELETE:
			// GML_RECEIVE_DELETE keeps only messages this recipient has deleted (rcv_del above 0).
			if(superColumn.equals(FAMILY_DTL_RCVDEL)&&ByteUtil.toInt(rowkeyMap.get(rowkey))<=0
					||superColumn.equals(FAMILY_DTL_CORPID)&&!corpID.equals(ByteUtil.toString(rowkeyMap.get(rowkey)))
					)
			{
				return true;
			}
			break;
		case GML_UNRECEIVEDELETE:
			// GML_UNRECEIVEDELETE drops messages whose sender flag is non-zero.
			if(column.equals(FAMILY_HEAD_DEL)&&ByteUtil.toInt(rowkeyMap.get(rowkey))!=0
					||superColumn.equals(FAMILY_DTL_CORPID)&&!corpID.equals(ByteUtil.toString(rowkeyMap.get(rowkey)))
					)
			{
			//已被删除
				return true;
			}
			break;
		default:
			// Default, including GML_SEND, keeps only the actor's own sent messages that the
			// sender has not deleted.
			if(column.equals(FAMILY_HEAD_DEL)&&ByteUtil.toInt(rowkeyMap.get(rowkey))!=0
					||column.equals(FAMILY_HEAD_USR)&&ByteUtil.toInt(rowkeyMap.get(rowkey))!=mlActUser.get()
					||superColumn.equals(FAMILY_DTL_CORPID)&&!corpID.equals(ByteUtil.toString(rowkeyMap.get(rowkey)))
					)
			{
			//已被删除
			//发送者若删除过，结果也要被排除
			//或者发送者不匹配
				return true;
			}
		}
		return false;
	}
	
	//查询查找到已经存在的数据
	private int findNeedUpdateRow(BKRowSet rst ,String rowkey) throws Throwable{
		// Linear scan on column 1 that leaves the cursor on the match; returns the 1-based row, or
		// 0 when absent.
		int row = 0;
		for(int i=1;i<=rst.bkSize();i++){
			rst.bkAbsolute(i);
			if(rowkey.equals(rst.bkGetString(1))){
				row = i;
				break;
			}
		}
		return row;
	}
	
	/**
	 * 根据消息ID获得接收人列表，填充传入的参数
	 */
	public int getSendMessageRela(IContext context,
			Long lMsgID,
			RefParameter<Integer[]> alReceiveUserID,
			RefParameter<Boolean[]> abReceived,
			BKDate[] adReceiveDate
	) throws Throwable 
	{
		// Fills the three arrays in parallel, in the iteration order of the rcv_userid family, and
		// returns how many recipients were written.
		MBillContext mContext = (MBillContext)context;
		pInitialize(mContext);
		HashMap<String,HashMap<String,byte[]>> resultMap = (HashMap)getProvider().getOneRow(TABLE_NAME, VarUtil.toString(lMsgID));
		int l = 0; // 接收用户的个数
		int lCount = resultMap.size();

		if (lCount == 0) throw new BKError(12353, "getSendMessageRela", mContext.T("message dosn't exist"));

		// Arrays are sized from the recipient family, not from the number of families counted
		// above.
		lCount = resultMap.get(FAMILY_DTL_RCVUSR).size();
		alReceiveUserID.refValue = new Integer[lCount];
		abReceived.refValue = new Boolean[lCount];
		if (adReceiveDate == null) adReceiveDate = new BKDate[lCount];
		
		HashMap<String,byte[]> colRcvUsrMap = resultMap.get(FAMILY_DTL_RCVUSR);
		HashMap<String,byte[]> colRcvViewMap = resultMap.get(FAMILY_DTL_REVIEW);
		HashMap<String,byte[]> colRcvViewDate = resultMap.get(FAMILY_DTL_VIEWDATE);
		
		Iterator<String> iterColKey = colRcvUsrMap.keySet().iterator();
		while (iterColKey.hasNext()){
		
			String colKey = iterColKey.next();
			alReceiveUserID.refValue[l] = ByteUtil.toInt(colRcvUsrMap.get(colKey));
			abReceived.refValue[l] = ByteUtil.toBoolean(colRcvViewMap.get(colKey));
			// The stored view date is the text written by sendMessage or openMessage, in
			// yyyy-MM-dd HH:mm:ss form.
			adReceiveDate[l] = new BKDate((ByteUtil.toString(colRcvViewDate.get(colKey)).toString()));
			l++;
		}
		
		
		return l;
	}

	/**
	 * 获取当前业务人员新消息的条数，当前固定返回0
	 * @return 0
	 */
	public int getNewMessageNumber(IContext context)
	{
		// Sets the thread-local and returns 0 on every call.
		pInitialize(context);
			
		return 0;
	}

	/**
	 * 
	 * @return 消息表的版本
	 */
	public int getMsgVersion()
	{
		return msgVersion;
	}

	/**
	 * Reads the user's review count, writes count + 1 together with the database time as view
	 * date, then removes the message from that user's cached new list. Example: review 0 becomes 1
	 * on first open.
	 */
	public boolean openMessage(IContext context,int lMsgID) throws Throwable
	{
		// 把消息置为已读状态
		pInitialize(context);
		BKDate dTime = new BKDate();
		Timestamp now = SysDBQuery.DBSqlCurrentTime((MBillContext)context);
		int userid = context.getEnv().getOperatorID();
		
		//先获取review计数，再+1
		byte[] obj =  (byte[])getProvider().getData(TABLE_NAME, VarUtil.toString(lMsgID), FAMILY_DTL_REVIEW, VarUtil.toString(userid));
		int review = ByteUtil.toInt(obj);
		dTime.refValue = now;
		String sDBTime = dTime.getStringValue("yyyy-MM-dd HH:mm:ss");
		
		//修改
		Map<String,byte[]> rcvViewMap = new HashMap<String,byte[]>();
		Map<String,byte[]> rcvViewDateMap = new HashMap<String,byte[]>();
		Map<String,Map<String,byte[]>> allMap = new HashMap<String,Map<String,byte[]>>();
		
		rcvViewMap.put(VarUtil.toString(userid),ByteUtil.toBytes(review+1));
		rcvViewDateMap.put(VarUtil.toString(userid),ByteUtil.toBytes(sDBTime));
		allMap.put(FAMILY_DTL_REVIEW,rcvViewMap);
		allMap.put(FAMILY_DTL_VIEWDATE,rcvViewDateMap);
		
		getProvider().setOneRow(TABLE_NAME, VarUtil.toString(lMsgID), allMap);
		// bRemoveAll false, so only this reader's U_ and H_ entries change.
		pMaintainSub(context, userid, lMsgID, false);
		return true;
			
	}

	/** 
	 * 发送消息
	 * @param alReceiveUserID 接收user id数组
	 * @param dSendDate 发送时间
	 * @param lMsgType 消息类型  0：普通的一对一消息；1：需要批复的消息；2：系统通知消息，不允许用户删除
	 * @param sMsgTopic 消息主题
	 * @param sMsgBody 消息内容
	 * @return 新消息的HEADID，出错时返回0
	 */
	public int sendMessage(IContext context,Integer[] alReceiveUserID, BKDate dSendDate, int lMsgType, String sMsgTopic, String sMsgBody) 
	{
		// An empty recipient array throws before the try block; every later failure is caught,
		// printed, and reported as a return of 0.
		int lCount = alReceiveUserID.length;
		
		MBillContext mContext = (MBillContext)context;
		
		if (lCount == 0) throw new BKError(12351, "sendMessage", mContext.T("Received userid Needed"));
		
		int mlActUser = context.getEnv().getOperatorID();
		String corpId = VarUtil.toString(context.getEnv().getCorpID());
		try
		{
			//1.init
			pInitialize(mContext);
			
			
			//日期格式包含秒
			String sDBTime = dSendDate.getStringValue("yyyy-MM-dd HH:mm:ss");
			// Type 2 rows start with senddel 1, so the sender already counts as deleted in the
			// all-deleted checks.
			int lDelete = (lMsgType == GML_DELETE ? 1 : 0);
			
			// 建立头记录
			int lHeadID = SysAutoNumber.requestID(mContext, "scm_messagehead", 1);
			System.out.println("客户端存储消息的HEADID为:"+lHeadID);
			
			Map allMap = new HashMap();
			Map rcvUsrMap = new HashMap();
			Map rcvViewMap = new HashMap();
			Map rcvViewDateMap= new HashMap();
			Map rcvDelMap = new HashMap();
			Map rcvCorpIdMap = new HashMap(); 
			Map sendUserMap = new HashMap();
			List<Integer> rcvids = new ArrayList<Integer>();
			// 建立明细
			for (int i = 0; i < lCount; i++) 
			{
				int receiveUserID =  alReceiveUserID[i];
				// A non-positive ID is thrown inside the try, so the whole send returns 0.
				if (alReceiveUserID[i] <= 0) throw new BKError(12345, "sendMessage", mContext.T("wrong received userid"));
				rcvids.add(alReceiveUserID[i]);
				rcvUsrMap.put(VarUtil.toString(receiveUserID), ByteUtil.toBytes(receiveUserID));
				rcvViewMap.put(VarUtil.toString(receiveUserID), ByteUtil.toBytes(0));
				rcvViewDateMap.put(VarUtil.toString(receiveUserID),ByteUtil.toBytes(sDBTime));
				rcvDelMap.put(VarUtil.toString(receiveUserID), ByteUtil.toBytes(0));
				rcvCorpIdMap.put(VarUtil.toString(receiveUserID), ByteUtil.toBytes(corpId));
				// 加入缓存
				pMaintainAdd(mContext, receiveUserID, lHeadID,VarUtil.toInt(receiveUserID));
			}
			// Stored under the sender's ID so getRstBySenderID can list every recipient of this
			// message.
			sendUserMap.put(VarUtil.toString(mlActUser), ByteUtil.toBytes(rcvids.toArray()));
			Map bodyMap = new HashMap();
			bodyMap.put(FAMILY_BODY,ByteUtil.toBytes(sMsgBody));
			Map headInfMap = new HashMap();
			headInfMap.put(FAMILY_HEAD_DATE,ByteUtil.toBytes(sDBTime));
			headInfMap.put(FAMILY_HEAD_USR,ByteUtil.toBytes(mlActUser));
			headInfMap.put(FAMILY_HEAD_DEL,ByteUtil.toBytes(lDelete));
			headInfMap.put(FAMILY_HEAD_TYPE,ByteUtil.toBytes(lMsgType));
			headInfMap.put(FAMILY_HEAD_TOPIC,ByteUtil.toBytes(sMsgTopic));
			allMap.put(FAMILY_HEADINF, headInfMap);
			allMap.put(FAMILY_BODY, bodyMap);
			allMap.put(FAMILY_DTL_RCVUSR, rcvUsrMap);
			allMap.put(FAMILY_DTL_REVIEW, rcvViewMap);
			allMap.put(FAMILY_DTL_VIEWDATE, rcvViewDateMap);
			allMap.put(FAMILY_DTL_RCVDEL, rcvDelMap);
			allMap.put(FAMILY_DTL_CORPID, rcvCorpIdMap);
			
			allMap.put(FAMILY_SEND_USER, sendUserMap);
			getProvider().setOneRow(TABLE_NAME, VarUtil.toString(lHeadID), allMap);
			
			// Bumped only after the row is written; the catch block bumps it as well.
			msgVersion++;

			return lHeadID;
			
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			msgVersion++;
			return 0;
		}
	}

	
	/**
	 * Appends a head ID to the user's cached list and raises the count. Example: count 2 with list
	 * "12,15" plus 20 gives 3 and "12,15,20"; a user without an entry gets 1 and "20".
	 */
	private static void pMaintainAdd(MBillContext context,int lReceiveUser,int lMsgHeadID,int lDtlID)
	{
		String keyUser = "U_" + lReceiveUser + "_C_" +  context.getEnv().getCorpID();
		String keyHead = "H_" + lReceiveUser + "_C_" +  context.getEnv().getCorpID();
		
		if (moCache.exists("U_"+ lReceiveUser + "_C_" +  context.getEnv().getCorpID()))  
		{
			int valueUser = VarUtil.toInt(moCache.get(keyUser)); //统计生成维护
			moCache.put(keyUser,valueUser+1);
			String valueHead = moCache.get(keyHead);
			moCache.put(keyHead,valueHead+","+lMsgHeadID);
		}
		else
		{
			moCache.put(keyUser,1);
			moCache.put(keyHead,StringUtil.CStr(lMsgHeadID));
		}
		
	}
	
	/**
	 * Loads existing recipients into a one-column row set, then adds columns only for requested
	 * IDs not already present.
	 */
	public boolean sendMessageAppend(IContext context,int lMsgID, RefParameter<Integer[]> alReceiveUserID)
	{
		
		try
		{
			MBillContext mContext = (MBillContext)context;
			int lCount = alReceiveUserID.refValue.length;
			
			BKRowSet rst = new BKRowSet();
			
			RowSetMetaData md = new RowSetMetaDataImpl();
			md.setColumnCount(1);
			md.setColumnName(1,"receiveuserid");
			
			md.setColumnType(1,java.sql.Types.INTEGER);
			md.setColumnTypeName(1,Integer.class.getName()); //获得类名;
			
			rst.setMetaData(md);
			
			if (lCount == 0){
				throw new BKError(12351,"" ,mContext.T("need received userid"));
			}
			// 先读出已有的收件人
			Map<String,Map<String,byte[]>> returnMap = (Map)getProvider().getOneRow(TABLE_NAME, VarUtil.toString(lMsgID));
			Map<String,byte[]> rcvUsrMap = returnMap.get(FAMILY_DTL_RCVUSR);
			Set<String> rcvUsrSet = rcvUsrMap.keySet();
			for(String rcvUser:rcvUsrSet){
				rst.bkInsertRow();
				rst.bkUpdateInt(1, ByteUtil.toInt(rcvUsrMap.get(rcvUser)));
			}
			
			// A message with no recipients is treated the same as a missing message.
			if (rst.bkSize() == 0) throw new BKError(12353, "" ,mContext.T("message dosn't exist"));
			
			rst.bkFirst();
			
			BKDate dTime = new BKDate();
			Timestamp now = SysDBQuery.DBSqlCurrentTime(mContext);
			dTime.refValue = now;
			String sDBTime = dTime.getStringValue("yyyy-MM-dd HH:mm:ss");
			Map<String,byte[]> rcvUserMap = new HashMap<String,byte[]>();
			Map<String,byte[]> rcvViewMap = new HashMap<String,byte[]>();
			Map<String,byte[]> rcvViewDateMap = new HashMap<String,byte[]>();
			Map<String,byte[]> rcvDelMap = new HashMap<String,byte[]>();
			Map<String,byte[]> rcvCorpIdMap = new HashMap<String,byte[]>(); 
			for(int i = 0; i < lCount; i++){
				int receiveUserID = alReceiveUserID.refValue[i];
				if (receiveUserID <= 0) throw new BKError(12352, "" ,mContext.T("wrong received userid"));
				// Cursor left after the last row is taken to mean the ID is not yet a recipient.
				rst.bkFind("receiveuserid=" + receiveUserID, 0, 1, 1);
				if (rst.bkIsAfterLast())
				{
					rcvUserMap.put(VarUtil.toString(receiveUserID), ByteUtil.toBytes(receiveUserID));
					rcvViewMap.put(VarUtil.toString(receiveUserID), ByteUtil.toBytes(0));
					rcvViewDateMap.put(VarUtil.toString(receiveUserID),ByteUtil.toBytes(sDBTime));
					rcvDelMap.put(VarUtil.toString(receiveUserID), ByteUtil.toBytes(0));
					rcvCorpIdMap.put(VarUtil.toString(receiveUserID),ByteUtil.toBytes(VarUtil.toString(context.getEnv().getCorpID())));
					// 加入缓存
					pMaintainAdd(mContext, receiveUserID, lMsgID,VarUtil.toInt(receiveUserID));
				}
			}
			// Only the new recipients' columns are written, under the same five per-recipient
			// families sendMessage uses.
			Map<String,Map<String,byte[]>> allMap = new HashMap<String,Map<String,byte[]>>();
			allMap.put(FAMILY_DTL_RCVUSR, rcvUserMap);
			allMap.put(FAMILY_DTL_REVIEW,rcvViewMap);
			allMap.put(FAMILY_DTL_VIEWDATE,rcvViewDateMap);
			allMap.put(FAMILY_DTL_RCVDEL,rcvDelMap);
			allMap.put(FAMILY_DTL_CORPID,rcvCorpIdMap);
			getProvider().setOneRow(TABLE_NAME, VarUtil.toString(lMsgID), allMap);
		} 
		catch (Throwable e) 
		{
			throw BKException.dealBKEx(e);
		}
		return false;
	}

	/**
	 * Produces one row per recipient; body, topic, type, date and sender are repeated from the
	 * same stored row.
	 */
	public BKRowSet getMessageByID(IContext context,int nID) 
	{
		//获取message数据
		BKRowSet rst = new BKRowSet();
		try{
			RowSetMetaData md = createRowSetMetaData();
			rst.setMetaData(md);
			Map<String,Map<String,byte[]>> returnMap = (Map)getProvider().getOneRow(TABLE_NAME, VarUtil.toString(nID));
			//每个收件人一行，其余信息从同一行记录取得
			Map<String,byte[]> rcvUsrMap = returnMap.get(FAMILY_DTL_RCVUSR);
			Set<String> rcvUsrSet = rcvUsrMap.keySet();
			for(String rcvUser:rcvUsrSet){
				int rcuUserID = ByteUtil.toInt(rcvUsrMap.get(rcvUser));
				rst.bkInsertRow();
				rst.bkUpdateInt(1, nID);
				rst.bkUpdateString(2,ByteUtil.toString(returnMap.get(FAMILY_BODY).get(FAMILY_BODY)));
				rst.bkUpdateString(3,ByteUtil.toString(returnMap.get(FAMILY_HEADINF).get(FAMILY_HEAD_TOPIC)));
				rst.bkUpdateInt(4,ByteUtil.toInt(returnMap.get(FAMILY_HEADINF).get(FAMILY_HEAD_TYPE)));
				// Review count is looked up by the recipient ID string, matching the qualifier
				// sendMessage used.
				rst.bkUpdateInt(5,ByteUtil.toInt(returnMap.get(FAMILY_DTL_REVIEW).get(VarUtil.toString(rcuUserID))));
				rst.bkUpdateInt(6,rcuUserID);
				rst.bkUpdateString(7,ByteUtil.toString(returnMap.get(FAMILY_HEADINF).get(FAMILY_HEAD_DATE)));
				rst.bkUpdateInt(8,ByteUtil.toInt(returnMap.get(FAMILY_HEADINF).get(FAMILY_HEAD_USR)));
			}
			return rst;
		}
		catch(Throwable e)
		{
			throw BKException.dealBKEx(e);
		}
	}
	
	/**
	 * Defines the 8-column layout shared by every result row set; getResult, needClone and
	 * getMessageByID address its columns by these indexes.
	 */
	private RowSetMetaData createRowSetMetaData() throws SQLException{
		RowSetMetaData md = new RowSetMetaDataImpl();
		synchronized(md){
			md.setColumnCount(8);
			
			md.setColumnName(1,"headid");
			md.setColumnType(1,java.sql.Types.INTEGER);
			md.setColumnTypeName(1,Integer.class.getName()); //获得类名;注意索引与列名的对应关系
			
			md.setColumnName(2,"messagebody");
			md.setColumnType(2,java.sql.Types.VARCHAR);
			md.setColumnTypeName(2,String.class.getName()); //获得类名;
			
			md.setColumnName(3,"messagetopic");
			md.setColumnType(3,java.sql.Types.VARCHAR);
			md.setColumnTypeName(3,String.class.getName()); //获得类名;
			
			md.setColumnName(4,"messagetype");
			md.setColumnType(4,java.sql.Types.INTEGER);
			md.setColumnTypeName(4,Integer.class.getName()); //获得类名;
			
			md.setColumnName(5,"receivereview");
			
			md.setColumnType(5,java.sql.Types.INTEGER);
			md.setColumnTypeName(5,Integer.class.getName()); //获得类名;
			
			md.setColumnName(6,"receiveuserid");
			md.setColumnType(6,java.sql.Types.INTEGER);
			md.setColumnTypeName(6,Integer.class.getName()); //获得类名;
			
			md.setColumnName(7,"senddate");
			md.setColumnType(7,java.sql.Types.VARCHAR);
			md.setColumnTypeName(7,String.class.getName()); //获得类名;
			
			md.setColumnName(8,"senduserid");
			md.setColumnType(8,java.sql.Types.INTEGER);
			md.setColumnTypeName(8,Integer.class.getName()); //获得类名;
		}
		return md;
	}

	
	/**
	 * Returns null for every query.
	 */
	public BKRowSet selectCheckID(IContext context, String sql) {
		return null;
	}
	
	/**
	 * Must run on the request thread before any code that reads mlActUser.get().
	 */
	private static void pInitialize(IContext context)
	{
		mlActUser.set(context.getEnv().getOperatorID());
	}	

	
}
