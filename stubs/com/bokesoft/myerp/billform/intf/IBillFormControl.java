// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billform.intf;

/** A control of a bill's form. */
public interface IBillFormControl {
	String getKey();
}
