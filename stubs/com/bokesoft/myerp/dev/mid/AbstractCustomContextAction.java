// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.dev.mid;

/** A custom action whose public methods the context's formulas call as &lt;class name&gt;.&lt;method&gt;(...). */
public abstract class AbstractCustomContextAction {
	/** The context it works in: no action of this project reads it. */
	public void setMidContext(MidContext midContext) {
	}
}
