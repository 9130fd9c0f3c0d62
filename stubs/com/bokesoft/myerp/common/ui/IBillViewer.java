// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.ui;

import javax.swing.JComponent;

/** A bill's view as the client and the web tier see it. */
public interface IBillViewer {
	String getViewID();

	Object doUIOpteration(String opt) throws Throwable;

	void show(boolean editable, boolean refresh) throws Throwable;

	JComponent getBillUIForm();

	Object evaluateUIExp(String exp) throws Throwable;

	void setValue(String key, Object value);

	Object getValue(String key);

	void close();
}
