// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.uicontroldesign;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

/** The designer: a plain window showing the arguments it was started with; closing it ends the JVM. */
public class DesignerEntry {
	public static void main(String[] args) {
		JFrame frame = new JFrame("Designer");
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		frame.add(new JLabel("args: " + String.join(" ", args)));
		frame.setSize(640, 480);
		frame.setVisible(true);
	}
}
