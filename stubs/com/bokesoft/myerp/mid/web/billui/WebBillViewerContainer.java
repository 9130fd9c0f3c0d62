// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.web.billui;

import com.bokesoft.myerp.common.ui.IBillViewer;

import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * The web tier's viewers by client, context and view id: a viewer is put when it is made and
 * again when it is turned into JSON, under the context of that moment; it leaves when it closes.
 */
public class WebBillViewerContainer {
	private static final Map<List<String>, IBillViewer> VIEWERS = new ConcurrentHashMap<List<String>, IBillViewer>();
	private static final List<WindowListener> monitorListeners = new ArrayList<WindowListener>();
	private static String monitorTitle;

	public static void put(String clientID, String contextID, IBillViewer viewer) {
		VIEWERS.put(key(clientID, contextID, viewer.getViewID()), viewer);
	}

	public static void remove(IBillViewer viewer) {
		VIEWERS.values().removeIf(v -> v == viewer);
	}

	/** The client's viewer of this view id, under any context; null when there is none. */
	public static IBillViewer findViewer(String clientID, String viewID) {
		for (Map.Entry<List<String>, IBillViewer> e : VIEWERS.entrySet())
			if (Objects.equals(e.getKey().get(0), clientID) && e.getKey().get(2).equals(viewID))
				return e.getValue();
		return null;
	}

	public static IBillViewer checkoutActiveBillViewer(String clientID, String contextID, String viewID) {
		return VIEWERS.get(key(clientID, contextID, viewID));
	}

	/** The monitor: a window of its title showing a bill's form; closing it disposes it. */
	public static void setMonitorTitle(String title) {
		monitorTitle = title;
	}

	public static void addMonitorWindowListener(WindowListener listener) {
		monitorListeners.add(listener);
	}

	public static void showMonitor(JComponent form) {
		JFrame frame = new JFrame(monitorTitle);
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		monitorListeners.forEach(frame::addWindowListener);
		frame.add(form);
		frame.setSize(640, 480);
		frame.setVisible(true);
	}

	private static List<String> key(String clientID, String contextID, String viewID) {
		return Arrays.asList(clientID, contextID, viewID);
	}
}
