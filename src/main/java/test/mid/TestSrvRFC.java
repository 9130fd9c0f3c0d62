/*
 * Evaluates expressions in a middle-tier context in two ways. testLocal, which main calls, builds
 * a bill document and viewer for the Department table and evaluates DBDate() once with the UI
 * evaluator and once with the context's middle-tier evaluator. testRFC loads an RFC description
 * from the SANY_DATA4.xml resource, stores each parameter in the context under an "rfc_p__" prefix
 * and evaluates the RFC expression. Both mark the context complete on success and failed on any
 * throwable, and close it in finally.
 */
package test.mid;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.billmeta.BillMetaTable;
import com.bokesoft.myerp.billui.BillUIExp;
import com.bokesoft.myerp.billui.BillViewer;
import com.bokesoft.myerp.common.DebugUtil;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.io.CloseUtil;
import com.bokesoft.myerp.common.io.FileUtil;
import com.bokesoft.myerp.exception.BKException;
import com.bokesoft.myerp.exp.ExpEvaluater;
import com.bokesoft.myerp.mid.BKMSysBase.SysDSN;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.BillMidLib.MBillMetaData;
import com.bokesoft.myerp.mid.BillMidLib.MidRfcFormula;
import com.bokesoft.myerp.mid.proxy.core.MidSrvRFC;
import com.bokesoft.myerp.rfc.Para;
import com.bokesoft.myerp.rfc.Rfc;

import java.util.Iterator;

import test.TestContext;

public class TestSrvRFC {
	public static void main(String[] args) throws Throwable {
		testLocal();
	}

	private static void testLocal() throws Throwable {
		MBillContext context = TestContext.getContext();

		try {
			try {
				Object result = null;
				BillMetaLinkedTable table = null;
				ExpEvaluater uiExp = null;
				ExpEvaluater midExp = null;

				table = ((BillMetaTable) MBillMetaData.getBillMetaData().MetaTables.Item("Department")).getLinkedTable();
				BillDocument doc = null;
				doc = new BillDocument(context.getEnv(), table);
				// The viewer is given no manager; it exists only to wrap the document so that
				// BillUIExp has a bill to evaluate against.
				BillViewer view = new BillViewer(null, doc);
				uiExp = new BillUIExp(view);
				midExp = context.getMidExp();
				result = uiExp.evaluate("DBDate()", "");
				DebugUtil.debug(">rfc.uiexp.result=" + result);
				result = midExp.evaluate("DBDate()", "");
				DebugUtil.debug(">rfc.midexp.result=" + result);

				context.setComplete();
			} catch (Throwable ex) {
				// setFail comes before the rethrow so that the close in finally ends the work as
				// failed, not completed.
				context.setFail();
				throw ex;
			}
		} finally {
			try {
				if (context != null)
					context.close();
			} catch (Throwable e1) {
				// If close throws, dealEx wraps the error, and because this throw happens in
				// finally it replaces any exception already leaving the body.
				throw BKException.dealEx(e1);
			}
		}

	}

	private static void testRFC() throws Throwable {
		Object result = null;
		IContext context = null;
		try {
			context = new MBillContext(SysDSN.createEnv("SANYDMS"));
			context.getEnv().setEnvValue("sKey", "DB_CUSTOMER");

			String rfcData = "";
			// new String(byte[]) decodes the resource with the platform's default charset.
			rfcData = new String(FileUtil.getByteOutStream(MidRfcFormula.class, "SANY_DATA4.xml").toByteArray());
			DebugUtil.debug(">rfc=" + rfcData);
			Rfc rfc = MidSrvRFC.createRFC(rfcData);
			String exp = rfc.getExp().getContent();
			DebugUtil.debug(">rfc.exp=" + exp);

			Para para;
			Iterator<Para> iter = rfc.getParas().iteratePara();
			while (iter.hasNext()) {
				para = iter.next();
				DebugUtil.debug(">rfc.para=" + para.getName());

				// For example, a parameter named qty is stored as "rfc_p__qty", after convertVar
				// turns its text content into its declared type.
				context.setParameter("rfc_p__" + para.getName(), MidSrvRFC.convertVar(para.getType(), para.getContent()));
			}

			result = context.evaluate(exp, "");
			DebugUtil.debug(">rfc.result=" + result);

			context.setComplete();
		} catch (Throwable ex) {
			// context is still null here only if createEnv or the MBillContext constructor threw.
			if (context != null)
				context.setFail();
			throw ex;
		} finally {
			CloseUtil.close(context);
		}
	}
}
