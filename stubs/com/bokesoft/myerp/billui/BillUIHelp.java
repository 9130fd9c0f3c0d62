// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billui;

import com.bokesoft.myerp.billmeta.BillMetaData;
import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.mid.BillMidLib.MBillMetaData;

public class BillUIHelp {
	public static BillMetaData getBillMetaData() {
		return MBillMetaData.getBillMetaData();
	}

	public static BillMetaLinkedTable getMetaTable(String key) {
		return MBillMetaData.getMetaTable(key);
	}
}
