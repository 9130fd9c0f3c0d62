package yigo.soa.weixin.web.ui;

import com.bokesoft.myerp.common.SharedBundle;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.exception.BKError;

public class WeixinConfig {

	private static String messageReplyImagePath = null;
	private static String attachmentServer = null;
	private static String weixinOpenAPIYigoDispatch = null;
	private static String weixinOpenAPIHttpDispatch = null;
	private static String weixnServer = null;

	public static String getAttachmentRootPath(Env env) {
		if (messageReplyImagePath == null) {
			messageReplyImagePath = new StringBuilder("/DSN/").append(env.getDSNWithNoPrefix()).append("/weixin/")
					.toString();
		}
		return messageReplyImagePath;
	}

	public static String createMessageReplyImagePath(Env env, String pictureName)
	{
		return new StringBuilder().append(createMessageReplyImageParentPath(env)).append(pictureName).toString();
	}
	
	public static String createMessageReplyImageParentPath(Env env) {
		return new StringBuilder().append(getAttachmentRootPath(env)).append(env.getCorpID()).append("/message/reply/").toString();
	}
	
	public static String getAttachmentServer() throws BKError {
		if (attachmentServer == null) {
			String server = SharedBundle.getProperties("server.soa.weixin.web.attachment_server");
			if (server == null || server.length() == 0) {
				throw new BKError("server.soa.weixin.web.attachment_server can not be null!");
			}
			if (server.endsWith("/")) {
				server = server.substring(0, server.length() - 1);
			}
			attachmentServer = server;
		}
		return attachmentServer;
	}

	public static String getWeixinOpenAPIYigoDispatch() {
		if (weixinOpenAPIYigoDispatch == null) {
			String dispatch = SharedBundle.getProperties("server.soa.weixin.openapi_yigodispatch");
			if (dispatch == null || dispatch.length() == 0) {
				throw new BKError("server.soa.weixin.openapi_yigodispatch can not be null!");
			}
			weixinOpenAPIYigoDispatch = dispatch;
		}
		return weixinOpenAPIYigoDispatch;
	}

	public static String getWeixinOpenAPIHttpDispatch() {
		if (weixinOpenAPIHttpDispatch == null) {
			String dispatch = SharedBundle.getProperties("server.soa.weixin.openapi_httpdispatch");
			if (dispatch == null || dispatch.length() == 0) {
				throw new BKError("server.soa.weixin.openapi_httpdispatch can not be null!");
			}
			weixinOpenAPIHttpDispatch = dispatch;
		}
		return weixinOpenAPIHttpDispatch;
	}

	public static String getWeixinServer() {
		if (weixnServer == null) {
			String server = SharedBundle.getProperties("server.soa.weixin");
			if (server == null || server.length() == 0) {
				throw new BKError("server.soa.weixin can not be null!");
			}
			weixnServer = server;
		}
		return weixnServer;
	}

}
