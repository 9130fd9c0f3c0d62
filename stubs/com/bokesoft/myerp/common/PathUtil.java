// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common;

import com.bokesoft.myerp.common.midproxy.Env;

import java.io.File;

public class PathUtil {
	/** The folder &lt;base&gt;/DSN/&lt;DSN&gt;/&lt;dir&gt;/&lt;sub&gt; of the env's attachments, made if missing. */
	public static File createAttFile(Env env, String base, String dir, String sub) {
		File f = new File(base, "DSN/" + env.getDSNWithNoPrefix() + "/" + dir + "/" + sub);
		f.mkdirs();
		return f;
	}
}
