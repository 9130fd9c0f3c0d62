// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.itemservice;

public interface IDictionary {
	/** The id of the first item whose field holds the value, 0 when none does. */
	int locate(String value, String field) throws Throwable;

	Object getFieldValue(int id, String field);
}
