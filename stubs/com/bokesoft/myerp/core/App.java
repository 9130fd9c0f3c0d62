// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.core;

import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.billui.BillViewer;
import com.bokesoft.myerp.billui.IBillViewerMgr;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.intf.IStartupAdapter;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.mid.BillMidLib.MBillMetaData;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/** The client application's globals. */
public class App {
	public static Env getEnv(BillViewer viewer) {
		return viewer.getEnv();
	}

	private static IBillViewerMgr viewerMgr;
	private static Env globalEnv;

	/** The client's env, set by its login; null before. */
	public static Env getGlobalEnv() {
		return globalEnv;
	}

	public static void setGlobalEnv(Env env) {
		globalEnv = env;
	}

	/** Starts the client: a global env on no DSN yet; the adapter's hooks are the desktop client's and not used here. */
	public static void init(IStartupAdapter adapter) {
		globalEnv = new Env();
	}

	/** The licence dongle's information: none here. */
	public static String getDogInfo(IContext context, boolean detail) {
		return null;
	}

	public static void setViewerMgr(IBillViewerMgr mgr) {
		viewerMgr = mgr;
	}

	/** Whether the web tier runs in this middle tier: not in this stand-in. */
	public static boolean isWebMid() {
		return false;
	}

	public static IBillViewerMgr getGlobalViewerMgr() {
		return viewerMgr;
	}

	/** A chooser of the files with the extension, folders shown. */
	public static JFileChooser getStaticFileChooser(String ext, String description) {
		JFileChooser fc = new JFileChooser();
		fc.setFileFilter(new FileNameExtensionFilter(description, ext.replace(".", "")));
		return fc;
	}

	public static void showErrorBox(Throwable e) {
		e.printStackTrace();
	}

	public static BillMetaLinkedTable getMetaTable(String key) {
		return MBillMetaData.getMetaTable(key);
	}
}
