// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.dev.ui;

/** A custom action whose public methods the viewer's formulas call as &lt;class name&gt;.&lt;method&gt;(...). */
public abstract class AbstractCustomViewerAction {
	/** The viewer it works on: no action of this project reads it. */
	public void setViewer(Viewer viewer) {
	}
}
