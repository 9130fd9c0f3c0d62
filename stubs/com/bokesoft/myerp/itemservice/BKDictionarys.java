// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.itemservice;

import com.bokesoft.myerp.common.datatype.VarUtil;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.exception.BKException;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

/** Dictionaries over the table named by their key, items by their ID column. */
public class BKDictionarys {
	public static final BKDictionarys INSTANCE = new BKDictionarys();

	public IDictionary getDictionaryInstance(final Env env, final String key) {
		return new IDictionary() {
			public int locate(String value, String field) throws Throwable {
				return VarUtil.toInt(first("select ID from " + key + " where " + field + " = ? order by ID", value));
			}

			public Object getFieldValue(int id, String field) {
				try {
					return first("select " + field + " from " + key + " where ID = ?", id);
				} catch (Throwable e) {
					throw BKException.dealEx(e);
				}
			}

			/** The first column of the first row, null when there is no row. */
			private Object first(String sql, Object value) throws Throwable {
				try (MBillContext context = new MBillContext(env)) {
					BKRowSet rst = context.getPrepareResultSet(sql, new Object[] { value });
					return rst.bkFirst() ? rst.bkGetObject(1) : null;
				}
			}
		};
	}
}
