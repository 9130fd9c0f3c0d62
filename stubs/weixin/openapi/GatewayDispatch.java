// Stand-in for the WeChat open-API gateway's request entry: answers with what it received.
package weixin.openapi;

import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.intf.IDispatchImpl;

import net.sf.json.JSONArray;

public class GatewayDispatch implements IDispatchImpl {
	public Object dispatch(IContext context, String className, String methodName, Object[] params) {
		return JSONArray.fromObject(params).toString();
	}
}
