// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.intf;

import com.bokesoft.myerp.common.RttiUtil;
import com.bokesoft.myerp.common.SharedBundle;
import com.bokesoft.myerp.exception.BKException;

/**
 * Creates the implementation the settings name under the key, or null when none is configured. A
 * system property of the key's name (java -Dkey=class) names it in place of the settings.
 */
public class Factories {
	public static Object create(String key) {
		String cls = System.getProperty(key, SharedBundle.getProperties(key));
		try {
			return cls == null || cls.isEmpty() ? null : RttiUtil.instance(cls);
		} catch (Throwable e) {
			throw BKException.dealEx(e);
		}
	}

	/** The settings' intf.IAttachmentMgr. */
	public static IAttachmentMgr createAttachmentMgr(Object owner) {
		return (IAttachmentMgr) create("intf.IAttachmentMgr");
	}

	/** The settings' intf.IDataCache. */
	public static IDataCache createDateCache(Object owner) {
		return (IDataCache) create("intf.IDataCache");
	}

	/** The settings' intf.IBillViewerIndexerInvoker. */
	public static IBillViewerIndexerInvoker createBillViewerIndexerInvoker(Object owner) {
		return (IBillViewerIndexerInvoker) create("intf.IBillViewerIndexerInvoker");
	}

	/** The settings' intf.IBillDocIndexerInvoker. */
	public static IBillDocIndexerInvoker createBillDocIndexerInvoker(Object owner) {
		return (IBillDocIndexerInvoker) create("intf.IBillDocIndexerInvoker");
	}
}
