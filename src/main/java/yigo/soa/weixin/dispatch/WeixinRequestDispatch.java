/*
 * Answers a dispatched call with a JSON string, using a context it opens on the default DSN rather
 * than the ctx passed in. params must hold three entries: the message JSON text, an operator code
 * and a password, and the message is read only after these match a gp_operator row. A remote_text
 * message with the fixed order-list service key gets the purchase orders made by the operator
 * bound to the sender's openid; any other message gets code 0 with an empty message. Any thrown
 * error becomes the system error reply, and the context is closed on every path.
 */
package yigo.soa.weixin.dispatch;

import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.intf.IDispatchImpl;
import com.bokesoft.myerp.common.io.CloseUtil;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

public class WeixinRequestDispatch implements IDispatchImpl {

	@Override
	public Object dispatch(IContext ctx, String className, String methodName, Object[] params) throws Throwable {

		Env env = MAP_C_ENV.createEnv(MAP_C_ENV.getDefaultDSN());
		IContext context = new MBillContext(env);
		try {
			BKRowSet rst = null;
			Map map = new HashMap();
			if (params.length != 3) {
				return "{code:1000,message:'param size must be 3'}";
			}
			if (validate(context, (String) params[1], (String) params[2])) {
				JSONObject json = JSONObject.fromObject(params[0]);
				String remsg = "";
				// getString throws when a key is absent, which ends in the system error reply.
				String msgtype = json.getString("msgType");
				String serviceKey = json.getString("serviceKey");
				json.getString("param");
				if ("remote_text".equals(msgtype)) {
					if ("我的订单".equals(serviceKey)) {
						String no = null;
						String order_status = null;
						float pro_total = 0F;
						String openid = json.getString("toUserName");
						String sql1 = "select id from gp_operator where openid =? ";
						rst = context.getPrepareResultSet(sql1, new Object[] { openid });
						String optid = null;
						// An openid with no operator row gets the not-bound text instead of an
						// order list.
						if (rst.bkFirst()) {
							optid = rst.bkGetString(1);
							String sql = "select no ,order_status,pro_total from scm_cpp_purchase_orderhead where maker = ?";
							rst = context.getPrepareResultSet(sql, new Object[] { optid });
							int num = 1;
							while (rst.bkNext()) {
								no = rst.bkGetString(1);
								order_status = rst.bkGetString(2);
								pro_total = rst.bkGetFloat(3);
								// Example: two rows give lines numbered 1 and 2, each holding
								// order number, status and total and ending in a newline.
								remsg = remsg + "订单" + num + ": " + no + " " + order_status + " " + pro_total + "\n";
								num++;
							}

							if (remsg == "") {
								remsg = "您还没有订单";
							}
						} else {
							remsg = "您还没有绑定商城账号哦！";
						}

					}
				}
				// Only the success path calls setComplete; the error and unauthorized replies
				// return without it.
				context.setComplete();
				map.put("code", 0);
				map.put("message", remsg);
				return JSONObject.fromObject(map).toString();
			} else {
				return "{code:-1,message:'request unauthorized!'}";
			}

		} catch (Throwable e) {
			e.printStackTrace();
			return "{code:-1,message:'system error!'}";
		} finally {
			CloseUtil.close(context);
		}
	}

	/**
	 * True when at least one operator row matches both values.
	 */
	private boolean validate(IContext context, String username, String password) throws Throwable {
		// the caller signs in as an operator: his code and password
		BKRowSet rst = context.getPrepareResultSet("select id from gp_operator where code = ? and password = ?",
				new Object[] { username, password });
		return rst.bkFirst();
	}

}
