/*
 * Implements the message service by forwarding each call to the matching MMessage static method,
 * run against a message database whose DSN and type come from server.soa.messagedsn and
 * server.soa.messagedbtype, with IMESSAGE and 3 as defaults. Every call builds its own
 * MBillContext through initEnvCtx and closes it in finally. init, deleteMessage, sendMessage and
 * sendMessageAppend call setComplete after a successful call; the other methods, openMessage
 * included, do not. Methods declared without throws catch any Throwable, log it with
 * DebugUtil.error and return a fallback of 0, "", false or null.
 */
package test.cloud;

import com.bokesoft.myerp.common.DebugUtil;
import com.bokesoft.myerp.common.RefParameter;
import com.bokesoft.myerp.common.SharedBundle;
import com.bokesoft.myerp.common.datatype.BKDate;
import com.bokesoft.myerp.common.datatype.VarUtil;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.intf.IMMessageImpl;
import com.bokesoft.myerp.common.io.CloseUtil;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.mid.BillMidBiz.MMessage;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

public class TestMMessage2 implements IMMessageImpl {

	protected static final String getMessageDSN() {
		return SharedBundle.getProperties("server.soa.messagedsn", "IMESSAGE");
	}

	protected static final int getMessageDBType() {
		return VarUtil.toInt(SharedBundle.getProperties("server.soa.messagedbtype", "3"));
	}

	/**
	 * The new Env takes only the corp and operator IDs from the caller; no other setting of the
	 * caller's Env is carried over.
	 */
	protected MBillContext initEnvCtx(IContext context) {
		Env env = MAP_C_ENV.createEnv(getMessageDSN(), getMessageDBType());
		Env initEnv = context.getEnv();
		env.setCorpID(initEnv.getCorpID());
		env.setOperatorID(initEnv.getOperatorID());
		MBillContext ctx = new MBillContext(env);
		return ctx;
	}

	@Override
	public boolean init(IContext context) throws Throwable {
		MBillContext ctx = initEnvCtx(context);
		try {
			boolean b = MMessage.doInit(ctx);
			ctx.setComplete();
			return b;
		} finally {
			CloseUtil.close(ctx);
		}
	}

	@Override
	public boolean deleteMessage(IContext context, int lMsgID, Boolean bRecover, Object sendDelete) throws Throwable {
		MBillContext ctx = initEnvCtx(context);
		try {
			boolean b = MMessage.doDeleteMessage(ctx, lMsgID, bRecover, sendDelete);
			ctx.setComplete();
			return b;
		} finally {
			CloseUtil.close(ctx);
		}
	}

	@Override
	public int getMessageID(IContext context, int lMsgType, String sMsgBody) throws Throwable {
		MBillContext ctx = initEnvCtx(context);
		try {
			int n = MMessage.doGetMessageID(ctx, lMsgType, sMsgBody);
			return n;
		} finally {
			CloseUtil.close(ctx);
		}
	}

	/**
	 * A failure looks the same as zero new messages to the caller, because the error only goes to
	 * the debug log.
	 */
	@Override
	public int getNewMessageCount(IContext context) {
		MBillContext ctx = initEnvCtx(context);
		try {
			int n = MMessage.doGetNewMessageCount(ctx);
			return n;
		} catch (Throwable e) {
			DebugUtil.error(e);
		} finally {
			CloseUtil.close(ctx);
		}
		return 0;
	}

	/**
	 * An empty string is returned when the lookup throws, so callers cannot tell a failure from an
	 * empty list by the result.
	 */
	@Override
	public String getNewMessageList(IContext context) {
		MBillContext ctx = initEnvCtx(context);
		try {
			String s = MMessage.doGetNewMessageList(ctx);
			return s;
		} catch (Throwable e) {
			DebugUtil.error(e);
		} finally {
			CloseUtil.close(ctx);
		}
		return "";
	}

	@Override
	public BKRowSet getMessageList(IContext context, int lRequestFlat) throws Throwable {
		MBillContext ctx = initEnvCtx(context);
		try {
			BKRowSet r = MMessage.doGetMessageList(ctx, lRequestFlat);
			return r;
		} finally {
			CloseUtil.close(ctx);
		}
	}

	/**
	 * The RefParameter arguments let MMessage hand arrays back to the caller, while adReceiveDate
	 * is passed as a plain array.
	 */
	@Override
	public int getSendMessageRela(IContext context, Long lMsgID, RefParameter<Integer[]> alReceiveUserID, RefParameter<Boolean[]> abReceived, BKDate[] adReceiveDate) throws Throwable {
		MBillContext ctx = initEnvCtx(context);
		try {
			int n = MMessage.doGetSendMessageRela(ctx, lMsgID, alReceiveUserID, abReceived, adReceiveDate);
			return n;
		} finally {
			CloseUtil.close(ctx);
		}
	}

	@Override
	public int getNewMessageNumber(IContext context) throws Throwable {
		MBillContext ctx = initEnvCtx(context);
		try {
			int n = MMessage.doGetNewMessageNumber(ctx);
			return n;
		} finally {
			CloseUtil.close(ctx);
		}
	}

	/**
	 * No database context is needed here, so no Env is built.
	 */
	@Override
	public int getMsgVersion() {
		return MMessage.getMsgVersion();
	}

	@Override
	public boolean openMessage(IContext context, int lMsgID) throws Throwable {
		MBillContext ctx = initEnvCtx(context);
		try {
			boolean b = MMessage.doOpenMessage(ctx, lMsgID);
			return b;
		} finally {
			CloseUtil.close(ctx);
		}
	}

	/**
	 * A result of 0 comes back both on failure and whenever MMessage itself returns 0, so the two
	 * cases cannot be told apart by the result.
	 */
	@Override
	public int sendMessage(IContext context, Integer[] alReceiveUserID, BKDate dSendDate, int lMsgType, String sMsgTopic, String sMsgBody) {
		MBillContext ctx = initEnvCtx(context);
		try {
			int n = MMessage.doSendMessage(ctx, alReceiveUserID, dSendDate, lMsgType, sMsgTopic, sMsgBody);
			ctx.setComplete();
			return n;
		} catch (Throwable e) {
			DebugUtil.error(e);
		} finally {
			CloseUtil.close(ctx);
		}
		return 0;
	}

	@Override
	public boolean sendMessageAppend(IContext context, int lMsgID, RefParameter<Integer[]> alReceiveUserID) {
		MBillContext ctx = initEnvCtx(context);
		try {
			boolean b = MMessage.doSendMessageAppend(ctx, lMsgID, alReceiveUserID);
			ctx.setComplete();
			return b;
		} catch (Throwable e) {
			DebugUtil.error(e);
		} finally {
			CloseUtil.close(ctx);
		}
		return false;
	}

	/**
	 * Null is returned when the lookup throws, so callers must check for null before reading the
	 * row set.
	 */
	@Override
	public BKRowSet getMessageByID(IContext context, int nID) {
		MBillContext ctx = initEnvCtx(context);
		try {
			BKRowSet r = MMessage.doGetMessageByID(ctx, nID);
			return r;
		} catch (Throwable e) {
			DebugUtil.error(e);
		} finally {
			CloseUtil.close(ctx);
		}
		return null;
	}

	/**
	 * The sql text reaches MMessage.doSelectCheckID unchanged.
	 */
	@Override
	public BKRowSet selectCheckID(IContext context, String sql) {
		MBillContext ctx = initEnvCtx(context);
		try {
			BKRowSet r = MMessage.doSelectCheckID(ctx, sql);
			return r;
		} catch (Throwable e) {
			DebugUtil.error(e);
		} finally {
			CloseUtil.close(ctx);
		}
		return null;
	}
}
