// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billform;

import com.bokesoft.myerp.billform.intf.IBillFormControl;

/** A control of a form: the forms engine is not part of this stand-in, so it holds nothing. */
public class ControlUnit implements IBillFormControl {
	public String getKey() {
		return null;
	}

	public Object getUnitData() {
		return null;
	}

	public Object getData() {
		return null;
	}
}
