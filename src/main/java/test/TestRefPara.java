/*
 * Holds the value strongly in refValue as well, so the referent stays reachable while this wrapper
 * is. setValue changes only refValue, not what get() returns.
 */
package test;

import java.lang.ref.WeakReference;

// 参数的弱引用
class TestRefPara<T> extends WeakReference<T> {
	public T refValue;
	
	public TestRefPara(T v) {
		super(v);
		refValue = v;
	}
	
	public T getValue() {
		return refValue;
	}
	
	public void setValue(T v) {
		refValue = v;
	}
	
	public String toString() {
		// With no value, this returns null rather than the text "null".
		if (refValue == null) return null;
		return refValue.toString();
	}
}
