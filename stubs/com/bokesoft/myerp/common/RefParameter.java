// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common;

/** An in/out parameter: the callee reads and replaces refValue. */
public class RefParameter<T> {

	public T refValue;

	public RefParameter() {
	}

	public RefParameter(T value) {
		refValue = value;
	}

	public T getValue() {
		return refValue;
	}

	public void setValue(T value) {
		refValue = value;
	}
}
