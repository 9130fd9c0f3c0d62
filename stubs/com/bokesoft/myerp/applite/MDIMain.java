// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.applite;

import com.bokesoft.myerp.core.App;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

/** The desktop client: a plain window named after the client, showing the server and DSN it logged in to. */
public class MDIMain extends JApplet {
	private static final long serialVersionUID = 1L;
	public MDIMainObject mdiMainObj;

	/** Logs in through the main object, made here when none is set. */
	@Override
	public void init() {
		if (mdiMainObj == null)
			mdiMainObj = new MDIMainObject(this);
		mdiMainObj.init();
		getContentPane().add(new JLabel(mdiMainObj.APP_SERVER + "/" + mdiMainObj.APP_SERVICE + "  DSN " + App.getGlobalEnv().getDSN()));
	}

	public void runAsApplication() {
		runAsApplication("");
	}

	/** Runs the client in its own window, titled with the client's name and version; closing it ends the JVM. */
	public void runAsApplication(String version) {
		JFrame frame = new JFrame((getClass().getSimpleName() + " " + version).trim());
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		frame.add(this);
		init();
		frame.setSize(640, 480);
		frame.setVisible(true);
		start();
	}
}
