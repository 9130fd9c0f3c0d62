// Stand-in for the WeChat open-API gateway's form entry: answers with the fields it received.
package weixin.openapi;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

public class GatewayServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		req.setCharacterEncoding("UTF-8");
		JSONObject fields = new JSONObject();
		for (String name : req.getParameterMap().keySet())
			fields.put(name, req.getParameter(name));
		resp.setContentType("application/json;charset=UTF-8");
		resp.getWriter().write(fields.toString());
	}
}
