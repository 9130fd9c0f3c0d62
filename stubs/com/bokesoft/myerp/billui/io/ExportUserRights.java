// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billui.io;

import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.db.DBManager;

import java.io.PrintWriter;

/**
 * Exports the users of the env's DSN to a file, a tab-separated line (code, name) each; the rights
 * themselves are the host's and not exported here.
 */
public class ExportUserRights {
	private final String path;
	private final Env env;

	public ExportUserRights(String path, Env env) {
		this.path = path;
		this.env = env;
	}

	public void exportData() throws Throwable {
		try (DBManager dbm = new DBManager(env); PrintWriter out = new PrintWriter(path, "UTF-8")) {
			BKRowSet rst = dbm.getResultSet("select CODE, NAME from GP_OPERATOR order by ID");
			for (boolean more = rst.bkFirst(); more; more = rst.bkNext())
				out.println(rst.bkGetString(1) + "\t" + rst.bkGetString(2));
		}
	}
}
