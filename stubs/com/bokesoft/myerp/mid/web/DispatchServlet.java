// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.web;

import com.bokesoft.myerp.common.ByteUtil;
import com.bokesoft.myerp.common.RttiUtil;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.intf.IDispatchImpl;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.search.BillDocSearchUtil;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The middle tier's entry (srv.do): runs a Request on the IDispatchImpl it names, in a context for
 * its Env, committed when the call returns, and answers the value or the error's message. A call
 * without a dispatcher is for the host's own middle-tier classes, not rebuilt here: it answers null.
 */
public class DispatchServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	/** The dispatcher of the name: the host's search for the search dispatcher's name, else the named class. */
	public static IDispatchImpl getDispatch(String name) throws Throwable {
		return BillDocSearchUtil.DISPATCH_NAME.equals(name) ? BillDocSearchUtil::dispatch : (IDispatchImpl) RttiUtil.instance(name);
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		Object value = null;
		String error = null;
		Object[] call = null;
		try {
			call = (Object[]) ByteUtil.toObject(req.getInputStream().readAllBytes());
			String dispatchName = (String) call[0];
			if (dispatchName != null) {
				try (IContext context = new MBillContext((Env) call[3])) {
					value = getDispatch(dispatchName).dispatch(context, (String) call[1], (String) call[2], (Object[]) call[4]);
					context.setComplete();
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			error = e.getMessage() == null ? e.toString() : e.getMessage();
		}
		try {
			resp.getOutputStream().write(ByteUtil.toBytes(new Object[] { value, error }));
		} catch (Throwable e) {
			throw new IOException(e);
		}
	}
}
