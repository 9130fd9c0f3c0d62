// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.core;

import com.bokesoft.myerp.common.SharedBundle;
import com.bokesoft.myerp.exception.BKException;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.Properties;

/** A user's saved settings: the properties file UserConfig/&lt;user&gt;.properties of the configuration folder. */
public class UserConfig {
	private final Properties values = new Properties();

	/** A user without the file has no settings. */
	public UserConfig(String user) {
		File file = new File(SharedBundle.getServerConfigPath() + "UserConfig/" + user + ".properties");
		if (!file.exists())
			return;
		try (Reader r = new FileReader(file)) {
			values.load(r);
		} catch (Exception e) {
			throw BKException.dealEx(e);
		}
	}

	/** The value saved under the key, null when there is none. */
	public String getValue(String key) {
		return values.getProperty(key);
	}
}
