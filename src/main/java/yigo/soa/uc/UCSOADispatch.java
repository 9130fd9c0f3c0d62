/*
 * Handles "sendMail" requests for the "invite", "active" and "retrieve" classes by creating a
 * record in the UC_USER_INVITE bill. Each call builds its own MBillContext over a new default-DSN
 * env and loads a mail template (title, content, validity hours) through getMDInformation.
 * setBillInformation then fills the header and message rows, substitutes placeholders in the
 * content, and runs the Save and "invite" operations. The caller finally commits with setComplete.
 * The created context is closed in finally, and main drives a "retrieve" request from a test
 * login.
 */
package yigo.soa.uc;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.common.DebugUtil;
import com.bokesoft.myerp.common.StringUtil;
import com.bokesoft.myerp.common.datatype.VarUtil;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.intf.IDispatchImpl;
import com.bokesoft.myerp.common.io.CloseUtil;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.exception.BKError;
import com.bokesoft.myerp.exception.BKException;
import com.bokesoft.myerp.mid.BKMSysBase.SysAutoNumber;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.BillMidLib.MBillDoc;
import com.bokesoft.myerp.mid.web.billui.DevBillViewer;
import com.bokesoft.myerp.mid.web.util.WebContext;
import com.bokesoft.yigo.uc.mid.CheckInviteUser;
import com.bokesoft.yigo.uc.mid.DesUtils;

import java.util.Calendar;

import test.TestContext;

public class UCSOADispatch implements IDispatchImpl {
	@Override
	public Object dispatch(IContext contextClient, String className,
			String methodName, Object[] p) throws Throwable {
		
		// Built here rather than taken from contextClient, so the caller's context is never used
		// for the bill work.
		IContext context = null;
		
		try {
			// ---- 根据实体和Operation分发
			Env cloneEnv = MAP_C_ENV.createEnv(MAP_C_ENV.getDefaultDSN());
			// The corp ID is fixed on the env before the context is created from it.
			cloneEnv.setCorpID(999);

			// 创建调用context
			context = new MBillContext(cloneEnv);
			// Set on the new context before any bill operation runs.
			context.setAttribute("noAlert", true);
			WebContext.setLocalContext(context);

			DebugUtil.debug("$UCSOADispatch."+className+"."+methodName);
			
			DevBillViewer vao = null;
			//帐套地址
			String UC_DSN = null;
			//收件人名字
			String invitedUsrName = null;
			//收件人邮箱地址
			String invitedUsrCode = null;
			//邮件模版的查询语句
			String sql = "SELECT TM_Title,TM_CONTENT,USEFUL_TIME from cp_info_template where Object_Type = ?";
			//邮件标题
			String title =null;
			//邮件内容
			String content =null;
			//帐号
			String code = null;
			
			if ("invite".equalsIgnoreCase(className)) {
				if ("sendMail".equalsIgnoreCase(methodName)) {
					UC_DSN = VarUtil.toString(p[0]);	//DSN
					invitedUsrName = VarUtil.toString(p[1]);
					invitedUsrCode = VarUtil.toString(p[2]);
					
					// A true result selects the re-invite template (type 2) instead of the
					// new-user template (type 1).
					boolean flag = CheckInviteUser.check(context,invitedUsrCode);
					
					//邮件的信息，title、content、useTime
					Object[] paras = getMDInformation(context,className,flag,sql);
					
					// vao is still null; setBillInformation creates and closes its own viewer. The
					// empty code argument means any "[code]" token becomes "".
					setBillInformation(cloneEnv,context,vao,UC_DSN,invitedUsrName,invitedUsrCode,"",paras);
					// 提交事务
					context.setComplete();
					return "success";
				}
			}else if ("active".equalsIgnoreCase(className)) {
				if ("sendMail".equalsIgnoreCase(methodName)) {
					UC_DSN = VarUtil.toString(p[0]);	//DSN
					invitedUsrCode = VarUtil.toString(p[1]);
					
					//邮件的信息，title、content、useTime
					Object[] paras = getMDInformation(context,className,false,sql);
					
					// No recipient name is passed, so the "user" token in the content becomes "".
					setBillInformation(cloneEnv,context,vao,UC_DSN,"",invitedUsrCode,"",paras);
					// 提交事务
					context.setComplete();
					return "success";
				}
			} else if ("retrieve".equalsIgnoreCase(className)) {
				if ("sendMail".equalsIgnoreCase(methodName)) {
					code = VarUtil.toString(p[0]);
					invitedUsrCode = VarUtil.toString(p[1]);
					
					//邮件的信息，title、content、useTime
					Object[] paras = getMDInformation(context,className,false,sql);
					
					// A DSN of "0" skips the order lookup, so the owner, service and tenant IDs
					// stay -1, and "[DSN]" is left in place.
					setBillInformation(cloneEnv,context,vao,"0","",invitedUsrCode,code,paras);
					// 提交事务
					context.setComplete();
					return "success";
				}
			}
		} finally {
			// Runs whether or not setComplete was reached.
			CloseUtil.close(context);
			WebContext.setContext(null);

		}
		// Reached when the class or method name matches no branch.
		throw new BKError("没有找到实现类");

	}
	
	/**
	 * 获取邮件信息
	 */
	public Object[] getMDInformation(IContext context,String type,boolean flag,String sql) throws Throwable
	{
		//title、content、useful
		Object[] paras = new Object[3];
		// Stays null unless type is one of the three known names.
		BKRowSet rst = null;
		int usefulTime = 0;
		
		if("invite".equalsIgnoreCase(type))
		{
			if(flag)
			{
				// Object_Type values follow the inline notes: 1 new invite, 2 re-invite, 3
				// activation, 4 password retrieval.
				rst = context.getPrepareResultSet(sql, new Object[]{2});	//取重新邀请
			}
			else
			{
				rst = context.getPrepareResultSet(sql, new Object[]{1});	//取新用户邀请
			}
			if (rst.bkFirst()) {
				paras[0] = rst.bkGetString(1);
				paras[1] = rst.bkGetString(2);
			}
		}
		else if("active".equalsIgnoreCase(type))
		{
			rst = context.getPrepareResultSet(sql, new Object[]{3});	//取激活
			if (rst.bkFirst()) {
				paras[0] = rst.bkGetString(1);
				paras[1] = rst.bkGetString(2);
			}
		}
		else if("retrieve".equalsIgnoreCase(type))
		{
			rst = context.getPrepareResultSet(sql, new Object[]{4});	//取密码找回
			if (rst.bkFirst()) {
				paras[0] = rst.bkGetString(1);
				paras[1] = rst.bkGetString(2);
			}
		}
		//有效时间单位是小时
		usefulTime = Integer.parseInt(rst.bkGetString(3));
		
		Calendar cal= Calendar.getInstance();
		// Validity ends that many hours after now; for example, "24" read at 10:00 gives 10:00 the
		// next day.
		cal.add(Calendar.HOUR_OF_DAY, usefulTime);
		paras[2] = cal.getTime();
		
		// Title and content are checked only after the end time has been computed.
		if(StringUtil.isEmpty(paras[0])){
			DebugUtil.debug("邮件标题不能为空");
			throw new BKException("邮件标题不能为空");
		}
		
		if(StringUtil.isEmpty(paras[1])){
			DebugUtil.debug("邮件内容不能为空");
			throw new BKException("邮件内容不能为空");
		}
		
		 return paras;
	}
	
	/**
	 * 设置初始信息
	 * @throws Throwable 
	 */
	public void setBillInformation(Env cloneEnv,IContext context,DevBillViewer vao,String UC_DSN,String invitedUsrName,String invitedUsrCode,String code,Object[] info) throws Throwable
	{
		try {
			BillDocument dao = new BillDocument(cloneEnv, context.getMetaTable("UC_USER_INVITE"));
			
			// 新建一行
			dao.setTableFilter(0, "BillID=-1");
			MBillDoc.loadObject((MBillContext) context, dao);

			vao = new DevBillViewer(dao);
			vao.setAutoCommit(false);
			vao.showBill(false,false);
			
			vao.evaluateUIExp("New");
			
			int li_ops_billid = -1;
			int li_owner_id = -1;
			int li_tenants_id = -1;
			int li_ps_id = -1;
				
			// "0" marks a call with no order DSN; otherwise the DSN must match an order number.
			if(!UC_DSN.trim().equals("0") && UC_DSN != null)
			{
				String selectSQL = "select no,billid,ops_owner_id,ops_ps_id,ops_tenants_id from SCM_UC_ORDER_PSHead where no = ?";
				BKRowSet dtlRst = context.getPrepareResultSet(selectSQL, new Object[]{UC_DSN});
				if (dtlRst.bkSize()<1)
				{
					DebugUtil.debug("无效的DSN地址" + UC_DSN);
					throw new BKException("无效的DSN地址" + UC_DSN);
				}
				
				if (dtlRst.bkFirst())
				{
					li_ops_billid = dtlRst.bkGetInt("billid");
					li_owner_id = dtlRst.bkGetInt("ops_owner_id");
					li_ps_id = dtlRst.bkGetInt("ops_ps_id");
					
					li_tenants_id = dtlRst.bkGetInt("ops_tenants_id");
				}
			}
			
			// One new ID from the "BILL" sequence serves as the bill ID, UI_MSG_ID and, as text,
			// MESG_ID2.
			int billID = SysAutoNumber.requestID((MBillContext) context, "BILL", 1);
			
			BKRowSet inviteRst = dao.getRst(1);
			inviteRst.bkUpdateObject("billID", billID);
			inviteRst.bkUpdateObject("UI_PS_ID", li_ops_billid);
			inviteRst.bkUpdateObject("ps_id", li_ps_id);
			inviteRst.bkUpdateObject("UI_USERID", li_owner_id);
			inviteRst.bkUpdateObject("TENANTS_ID", li_tenants_id);
			inviteRst.bkUpdateObject("UI_MSG_ID", billID);
			
			BKRowSet msgRst = dao.getRst(2);
			msgRst.bkInsertRow();
			msgRst.bkUpdateObject("BILLID", billID);	//邮件信息
			// Copies the header's BILLDATE so that both rows carry the same date.
			msgRst.bkUpdateObject("BILLDATE", inviteRst.bkGetObject("BILLDATE"));	//邮件信息
			msgRst.bkUpdateObject("M_ADDRESSEE", invitedUsrName);	//邮件信息
			msgRst.bkUpdateObject("M_ADDRESSEE_MAIL", invitedUsrCode);	//与用户编码相同
			msgRst.bkUpdateObject("TENANTS_ID2", li_tenants_id);	
			msgRst.bkUpdateObject("ps_id2", li_ps_id);
			msgRst.bkUpdateObject("MESG_ID2", billID+"");
			msgRst.bkUpdateObject("DNS", UC_DSN);
							
			String creater  = null;
			// The creator is the code of the operator whose id is the order owner found above.
			BKRowSet brt1 = context.getPrepareResultSet("SELECT code from gp_operator where id = ?", new Object[]{li_owner_id});
			if(brt1.bkFirst())
			{
				creater = brt1.bkGetString(1);
			}
			if (StringUtil.isEmpty(creater)) {
				DebugUtil.debug("创建人不能为空");
				throw new BKException("创建人不能为空");
			}
			
			String pserver = null;
			BKRowSet brt2 = context.getPrepareResultSet("select CONCAT(code,' ',name) as name from cp_uc_prod_services where id = ?", new Object[]{li_ps_id});
			if(brt2.bkFirst())
			{
				pserver = brt2.bkGetString(1);
			}
			if (StringUtil.isEmpty(pserver)) {
				DebugUtil.debug("服务不能为空");
				throw new BKException("服务不能为空");
			}
			
			String title = VarUtil.toString(info[0]);
			String content = VarUtil.toString(info[1]);
			Object usefultime = info[2];
			
			inviteRst.bkUpdateObject("M_VALID_END",usefultime);
			msgRst.bkUpdateObject("END_TIME2", usefultime);
				
			DesUtils des = new DesUtils("DES_KEY_PLACEHOLDER");
			
			// The encrypted bill ID replaces "[id]" in the mail content.
			String id = des.encrypt(billID+"");// 加密
	
			msgRst.bkUpdateObject("M_TITLE", title);
			
			//替换内容中的标识代码
			content = content.replace("creater", creater);
			content = content.replace("PSERVER", pserver);
			content = content.replace("user",invitedUsrName);
			content = content.replace("[id]", id);
			content = content.replace("[code]", code);
			// "[DSN]" is replaced only for a real order DSN.
			if(UC_DSN.trim().length()>0 && !UC_DSN.equals("0"))
				content = content.replace("[DSN]", UC_DSN);
	
			msgRst.bkUpdateObject("M_CONTENT", content);
			
			// Save must run before the "invite" operation.
			vao.doUIOpteration("Save");
			vao.doUIOpteration("invite");
		}
	finally {
			// Closes the viewer created in this method, even when a check above throws.
			CloseUtil.close(vao);
		}
	}
	
	/**
	 * Logs in through the test helper and sends a "retrieve" request with a sample code and
	 * address.
	 */
	public static void main(String[] args) throws Throwable
	{
		IContext context = TestContext.login();
		UCSOADispatch impl = new UCSOADispatch();
		impl.dispatch(context, "retrieve", "sendMail", new Object[]{"1234","user@mail.example"});
	}
}
