// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.BillMidLib;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;

public class MBillMigrate {
	/** Carries one bill's data over to the tables that follow from it; the stand-in's bills have none. */
	public static void OneMigrate(MBillContext context, BillDocument doc, BillMetaLinkedTable meta) throws Throwable {
	}
}
