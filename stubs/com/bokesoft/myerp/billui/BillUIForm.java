// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billui;

import javax.swing.JLabel;

/** A bill's form: here a plain label with the bill's key and caption. */
public class BillUIForm extends JLabel {
	private static final long serialVersionUID = 1L;

	BillUIForm(String text) {
		super(text);
	}

	/** The label has no fields to lock or unlock. */
	public void setReadOnly(boolean readOnly) {
	}
}
