// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.itemservice;

import com.bokesoft.myerp.common.midproxy.Env;

/** Dictionaries over the table named by their key, items by their ID column. */
public class BKDictionarys {
	public static final BKDictionarys INSTANCE = new BKDictionarys();

	public IDictionary getDictionaryInstance(Env env, String key) {
		return new Dictionary(env, key, "", null, false);
	}

	/** The dictionary of the items that meet the where clause, with filter as its current filter. */
	public static IDictionary getDictInstance(Env env, String key, String whereClause, String filter, boolean b) {
		Dictionary dic = new Dictionary(env, key, whereClause, null, b);
		dic.setCurFilter(filter);
		return dic;
	}

	/** The dictionary as the designer sees it: the same items here. */
	public static IDictionary getDevDictInstance(Env env, String key, String whereClause, String filter, boolean b1, boolean b2) {
		return getDictInstance(env, key, whereClause, filter, b1);
	}
}
