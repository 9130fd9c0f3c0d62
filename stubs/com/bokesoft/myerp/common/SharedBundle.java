// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common;

import java.io.File;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** The settings bundle named by the system property YIGO.CONFIG_BUNDLE_NAME (default "yigo"). */
public class SharedBundle {
	public static String CONFIG_BUNDLE_NAME = System.getProperty("YIGO.CONFIG_BUNDLE_NAME", "yigo");
	public static String TEST_STRING;

	public static ResourceBundle getBundle() {
		return ResourceBundle.getBundle(CONFIG_BUNDLE_NAME);
	}

	public static String getProperties(String key) {
		return getProperties(key, null);
	}

	/** The setting; the flag asks nothing more of this stand-in. */
	public static String getProperties(String key, boolean flag) {
		return getProperties(key);
	}

	/** The server's role (server.type): "2" for a login server. */
	public static String getServerType() {
		return getProperties("server.type");
	}

	public static String getProperties(String key, String defaultValue) {
		try {
			return getBundle().getString(key);
		} catch (MissingResourceException e) {
			return defaultValue;
		}
	}

	/** The folder that holds the settings bundle, where the server's xml files lie beside it. */
	public static String getServerPath() {
		URL url = SharedBundle.class.getClassLoader().getResource(CONFIG_BUNDLE_NAME.replace('.', '/') + ".properties");
		try {
			return url == null ? "" : new File(url.toURI()).getParent();
		} catch (Exception e) {
			return "";
		}
	}

	/** The server path with a separator at its end: the root of the configuration files. */
	public static String getServerConfigPath() {
		return getServerPath() + File.separator;
	}

	public static String getAppServer() {
		return getProperties("server.app.server");
	}

	public static String getAppService() {
		return getProperties("server.app.service");
	}
}
