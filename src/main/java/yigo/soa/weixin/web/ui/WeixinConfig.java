/*
 * Reads Weixin settings from SharedBundle properties once and keeps each in a static field, so
 * later calls return the cached value without reading again. Each required key that is missing or
 * empty makes its getter throw BKError. Nothing is cached in that case, so the next call reads the
 * property again. Attachment paths are built under a root derived from the DSN of the first Env
 * passed in.
 */
package yigo.soa.weixin.web.ui;

import com.bokesoft.myerp.common.SharedBundle;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.exception.BKError;

public class WeixinConfig {

	private static String attachmentRootPath = null;
	private static String attachmentServer = null;
	private static String weixinOpenAPIYigoDispatch = null;
	private static String weixinOpenAPIHttpDispatch = null;
	private static String weixinServer = null;

	/**
	 * Cached from the first Env: a DSN of erp gives /DSN/erp/weixin/, and later calls with another
	 * Env still get that path.
	 */
	public static String getAttachmentRootPath(Env env) {
		if (attachmentRootPath == null) {
			attachmentRootPath = "/DSN/" + env.getDSNWithNoPrefix() + "/weixin/";
		}
		return attachmentRootPath;
	}

	public static String createMessageReplyImagePath(Env env, String pictureName)
	{
		return createMessageReplyImageParentPath(env) + pictureName;
	}
	
	/**
	 * Example: corp 12 under that root gives /DSN/erp/weixin/12/message/reply/, and
	 * createMessageReplyImagePath appends the picture name to it.
	 */
	public static String createMessageReplyImageParentPath(Env env) {
		return getAttachmentRootPath(env) + env.getCorpID() + "/message/reply/";
	}
	
	public static String getAttachmentServer() throws BKError {
		if (attachmentServer == null) {
			String server = SharedBundle.getProperties("server.soa.weixin.web.attachment_server");
			if (server == null || server.length() == 0) {
				throw new BKError("server.soa.weixin.web.attachment_server can not be null!");
			}
			// One trailing slash is dropped so callers can append paths that start with a slash
			// without doubling it.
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
		if (weixinServer == null) {
			String server = SharedBundle.getProperties("server.soa.weixin");
			if (server == null || server.length() == 0) {
				throw new BKError("server.soa.weixin can not be null!");
			}
			weixinServer = server;
		}
		return weixinServer;
	}

}
