// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.BillMidLib;

import com.bokesoft.myerp.billmeta.BillMetaData;
import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.common.SharedBundle;
import com.bokesoft.myerp.exception.BKException;

import java.io.File;

/** The server's bill metadata, read once from Module/SCM/Bill/BillMeta.xml under the configuration path. */
public class MBillMetaData {
	private static BillMetaData metaData;

	public static synchronized BillMetaData getBillMetaData() {
		if (metaData == null) {
			try {
				metaData = new BillMetaData(new File(SharedBundle.getServerConfigPath() + "Module/SCM/Bill/BillMeta.xml"));
			} catch (Exception e) {
				throw BKException.dealEx(e);
			}
		}
		return metaData;
	}

	public static BillMetaLinkedTable getMetaTable(String key) {
		return getBillMetaData().getMetaTable(key);
	}
}
