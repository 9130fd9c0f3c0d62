// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.web;

import com.bokesoft.myerp.common.midproxy.Env;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class AttachmentUtil {
	/** The address under the web context that gives the attachment at path. */
	public static String getDownloadURL(Env env, String contextName, String path, Object option) {
		return "/" + contextName + "/attachment?__path=" + URLEncoder.encode(path, StandardCharsets.UTF_8);
	}
}
