// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billui.common;

import com.bokesoft.myerp.common.StringUtil;
import com.bokesoft.myerp.common.datatype.VarUtil;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.db.DBManager;

import java.util.Arrays;

/**
 * The formula functions DBQuery(column, sql, ...) and DBQueryPre(column, sql, ..., values): DBQueryPre's
 * arguments from the eighth on are the values for the ? marks. A select gives the column (the first when
 * blank) of its first row, null when it has none; any other statement is committed and gives its row count.
 */
public class QueryFunctionHelper {
	public static Object doQueryPre(Env env, Object[] paras) throws Throwable {
		return query(env, paras, Arrays.copyOfRange(paras, Math.min(7, paras.length), paras.length));
	}

	public static Object doQuery(Env env, Object[] paras) throws Throwable {
		return query(env, paras, null);
	}

	/** The formula function DBDate(): the database's current date. */
	public static Object doDBDate(Env env) throws Throwable {
		return doQuery(env, new Object[] { "", "select current_date" });
	}

	private static Object query(Env env, Object[] paras, Object[] values) throws Throwable {
		String sql = VarUtil.toString(paras[1]), column = VarUtil.toString(paras[0]);
		try (DBManager dbm = new DBManager(env)) {
			if (!sql.trim().regionMatches(true, 0, "select", 0, 6)) {
				int n = dbm.executePrepareUpdate(sql, values);
				dbm.setComplete();
				return n;
			}
			BKRowSet rst = dbm.getPrepareResultSet(sql, values);
			if (!rst.bkFirst())
				return null;
			return StringUtil.isBlankOrNull(column) ? rst.bkGetObject(1) : rst.bkGetObject(column);
		}
	}
}
