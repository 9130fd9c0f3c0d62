/*
 * Implements the log manager by handing each operation to MLogMng, run against a separate logger
 * database whose DSN and type come from server.soa.loggerdsn and server.soa.loggerdbtype, with
 * ILOGGER and 3 as defaults. initEnvCtx builds a fresh Env for that database that carries only the
 * caller's corp and operator IDs, and wraps it in an MBillContext. Each method calls setComplete
 * only after MLogMng returns and closes the context in finally, so a throw closes the context
 * without completing it.
 */
package test.cloud;

import com.bokesoft.myerp.common.SharedBundle;
import com.bokesoft.myerp.common.datatype.VarUtil;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.intf.IMLogMgrImpl;
import com.bokesoft.myerp.common.io.CloseUtil;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.exception.BKException;
import com.bokesoft.myerp.mid.BillMidBiz.MLogMng;
import com.bokesoft.myerp.mid.BillMidBiz.MLogTimer;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

import java.io.Serializable;
import java.util.ArrayList;

public class TestMLogMng2 implements IMLogMgrImpl {

	protected static final String getLoggerDSN() {
		return SharedBundle.getProperties("server.soa.loggerdsn", "ILOGGER");
	}

	protected static final int getLoggerDBType() {
		return VarUtil.toInt(SharedBundle.getProperties("server.soa.loggerdbtype", "3"));
	}

	protected MBillContext initEnvCtx(IContext context) {
		Env env = MAP_C_ENV.createEnv(getLoggerDSN(), getLoggerDBType());
		Env initEnv = context.getEnv();
		env.setCorpID(initEnv.getCorpID());
		env.setOperatorID(initEnv.getOperatorID());
		MBillContext ctx = new MBillContext(env);
		return ctx;
	}

	@Override
	public void loadSettings(Serializable mLogTimer) throws Throwable {
		// Unlike the other methods, this rebinds the timer itself to the logger database, so later
		// calls to logTimer.getEnv() return the new Env instead of the original.
		MLogTimer logTimer = (MLogTimer) mLogTimer;
		// 创建上下文环境
		Env env = MAP_C_ENV.createEnv(getLoggerDSN(), getLoggerDBType());
		Env initEnv = logTimer.getEnv();
		env.setCorpID(initEnv.getCorpID());
		env.setOperatorID(initEnv.getOperatorID());
		logTimer.setEnv(env);
		MLogMng.doLoadSettings(logTimer);
	}

	@Override
	public boolean init(IContext context) {
		MBillContext ctx = initEnvCtx(context);
		try {
			boolean b = MLogMng.doInit(ctx);
			ctx.setComplete();
			return b;
		} catch (Throwable e) {
			// init declares no checked exceptions, so any failure is converted by
			// BKException.dealBKEx and rethrown.
			throw BKException.dealBKEx(e);
		} finally {
			CloseUtil.close(ctx);
		}
	}

	@Override
	public boolean saveSettings(IContext context, int lLogOvercastType, int lMaxRecords, int lDateLimit) throws Throwable {
		MBillContext ctx = initEnvCtx(context);
		try {
			boolean b = MLogMng.doSaveSettings(ctx, lLogOvercastType, lMaxRecords, lDateLimit);
			ctx.setComplete();
			return b;
		} finally {
			CloseUtil.close(ctx);
		}
	}

	@Override
	public boolean saveLogs(IContext context, ArrayList<?> logList) throws Throwable {
		MBillContext ctx = initEnvCtx(context);
		try {
			MLogMng.doSaveLogs(ctx, logList);
			ctx.setComplete();
		} finally {
			CloseUtil.close(ctx);
		}
		// Reports true whenever doSaveLogs returns without throwing; the call gives this method
		// nothing else to go on.
		return true;
	}

	@Override
	public boolean append(IContext context, String sMessage, int lLogType, String sClient) throws Throwable {
		MBillContext ctx = initEnvCtx(context);
		try {
			boolean b = MLogMng.doAppend(ctx, sMessage, lLogType, sClient);
			ctx.setComplete();
			return b;
		} finally {
			CloseUtil.close(ctx);
		}
	}
}
