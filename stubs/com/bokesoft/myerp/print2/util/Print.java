// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.print2.util;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

/** Prints filled reports. */
public class Print {
	private final PrintInfo printInfo = new PrintInfo();

	public PrintInfo getPrintInfo() {
		return printInfo;
	}

	/** The print preview: JasperReports' viewer window; the owner, printer, title and flag are not used here. */
	public void prePrint(JasperPrint print, Object owner, Object printer, String title, boolean direct) {
		JasperViewer.viewReport(print, false);
	}
}
