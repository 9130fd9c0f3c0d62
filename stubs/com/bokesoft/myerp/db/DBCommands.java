// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.db;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** Statements with their parameters, run in order on a DBManager's connection. */
public class DBCommands {
	private final DBManager dbm;
	private final List<String> sqls = new ArrayList<String>();
	private final List<Object[]> params = new ArrayList<Object[]>();

	DBCommands(DBManager dbm) {
		this.dbm = dbm;
	}

	void add(String sql, Object[] p) {
		sqls.add(sql);
		params.add(p);
	}

	public void executePrepare() throws SQLException {
		for (int i = 0; i < sqls.size(); i++)
			dbm.executePrepareUpdate(sqls.get(i), params.get(i));
	}
}
