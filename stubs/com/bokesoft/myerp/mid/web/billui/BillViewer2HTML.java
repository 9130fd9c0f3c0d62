// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.web.billui;

import com.bokesoft.myerp.billmeta.BillMetaField;
import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.billui.BillViewer;
import com.bokesoft.myerp.common.datatype.VarUtil;
import com.bokesoft.myerp.common.rowset.BKRowSet;

/**
 * A shown bill as HTML: a table of its head fields (caption, shown value), then a table a grid
 * (its columns, then its rows). The form for the search index is the same text without markup,
 * a line a row.
 */
public class BillViewer2HTML {
	public static String billViewer2HTML(BillViewer viewer) throws Throwable {
		return billViewer2HTML(viewer, false);
	}

	public static String billViewer2HTML(BillViewer viewer, boolean forIndex) throws Throwable {
		StringBuilder b = new StringBuilder(forIndex ? "" : "<table class=\"bill\">");
		BillMetaLinkedTable meta = viewer.getMetaTable();
		for (BillMetaField f : meta.HeadFields)
			row(b, forIndex, f.Caption, viewer.getCaption(f.Key));
		for (int g = 0; g < meta.GetGridCount(); g++) {
			BKRowSet rst = viewer.getBillDoc().getRst(meta.GetTableIndexByGridIndex(g));
			if (rst == null)
				continue;
			b.append(forIndex ? "" : "</table><table class=\"grid\">");
			row(b, forIndex, (Object[]) rst.getAllColumnName().split(";"));
			rst.bkBeforeFirst();
			while (rst.bkNext()) {
				Object[] cells = new Object[rst.getColumnCount()];
				for (int c = 0; c < cells.length; c++)
					cells[c] = rst.bkGetObject(c + 1);
				row(b, forIndex, cells);
			}
		}
		return b.append(forIndex ? "" : "</table>").toString();
	}

	private static void row(StringBuilder b, boolean forIndex, Object... cells) {
		b.append(forIndex ? "" : "<tr>");
		for (Object c : cells) {
			String s = VarUtil.toString(c);
			b.append(forIndex ? s + " " : "<td>" + s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</td>");
		}
		b.append(forIndex ? "\n" : "</tr>");
	}
}
