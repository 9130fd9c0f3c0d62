// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.core;

import com.bokesoft.myerp.common.SharedBundle;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** The server's configuration files; this stand-in reads them from the configuration folder. */
public class FileDownload {
	public static FileDownload instance = new FileDownload();

	/** The bytes of the file at the path under the configuration folder. */
	public byte[] downloadFile(String path) throws IOException {
		return Files.readAllBytes(new File(SharedBundle.getServerPath(), path).toPath());
	}
}
