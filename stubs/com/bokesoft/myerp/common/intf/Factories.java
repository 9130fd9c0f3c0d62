// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.intf;

import com.bokesoft.myerp.common.RttiUtil;
import com.bokesoft.myerp.common.SharedBundle;
import com.bokesoft.myerp.exception.BKException;

/** Creates the implementation the settings name under the key, or null when none is configured. */
public class Factories {
	public static Object create(String key) {
		String cls = SharedBundle.getProperties(key);
		try {
			return cls == null || cls.isEmpty() ? null : RttiUtil.instance(cls);
		} catch (Throwable e) {
			throw BKException.dealEx(e);
		}
	}
}
