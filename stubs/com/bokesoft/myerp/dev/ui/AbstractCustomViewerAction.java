// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.dev.ui;

/** A custom action whose public methods the viewer's formulas call as &lt;class name&gt;.&lt;method&gt;(...). */
public abstract class AbstractCustomViewerAction {
	protected Viewer viewer;

	public void setViewer(Viewer viewer) {
		this.viewer = viewer;
	}
}
