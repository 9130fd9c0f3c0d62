// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.BKMSysBase;

import com.bokesoft.myerp.common.RefParameter;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.cache.SPM;
import com.bokesoft.myerp.mid.cache.SharedProperty;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

/**
 * The server's file bank: the files under the configuration path, named by their relative paths
 * with backslashes. Files in use are held in the shared property "FileBank" of the group "FileBank".
 */
public class SysFileBank {
	/** The configuration path, without a separator at its end. */
	public static void takeSPM(RefParameter<String> path) {
		path.refValue = SPM.getServerPath();
	}

	private static Path file(String name) {
		return Path.of(SPM.getServerConfigPath(), name.replace('\\', '/'));
	}

	/**
	 * Takes the folder's files (and those of its subfolders if recursive) into the shared property:
	 * their bytes by name, with "&lt;configpath&gt;"; gives their names, sizes and times (ms), and their count.
	 */
	public static int UsingFolder(MBillContext context, String folder, boolean recursive, RefParameter<String[]> names,
			RefParameter<Integer[]> sizes, RefParameter<String[]> times) throws Throwable {
		List<Path> files;
		try (Stream<Path> s = Files.walk(file(folder), recursive ? Integer.MAX_VALUE : 1)) {
			files = s.filter(Files::isRegularFile).toList();
		}
		SharedProperty bank = (SharedProperty) SPM.createPropertyGroup("FileBank").getProperty("FileBank");
		if (bank == null) {
			bank = new SharedProperty();
			SPM.createPropertyGroup("FileBank").putProperty("FileBank", bank);
		}
		bank.put("<configpath>", SPM.getServerConfigPath());
		int n = files.size();
		names.refValue = new String[n];
		sizes.refValue = new Integer[n];
		times.refValue = new String[n];
		for (int i = 0; i < n; i++) {
			Path f = files.get(i);
			byte[] data = Files.readAllBytes(f);
			names.refValue[i] = folder + file(folder).relativize(f).toString().replace('/', '\\');
			sizes.refValue[i] = data.length;
			times.refValue[i] = String.valueOf(Files.getLastModifiedTime(f).toMillis());
			bank.put(names.refValue[i], data);
		}
		return n;
	}

	/** The file's bytes from offset, at most len of them; size gets the file's size. */
	public static byte[] FileDownload(MBillContext context, String name, int offset, int len, RefParameter<Integer> size) throws Throwable {
		byte[] data = Files.readAllBytes(file(name));
		size.refValue = data.length;
		return Arrays.copyOfRange(data, offset, Math.min(data.length, offset + len));
	}

	/** Writes the file, making its folders; time gets its modification time (ms). The version, range and flag are not used. */
	public static void FileUpload(MBillContext context, String name, byte[] data, RefParameter<String> time, RefParameter<Integer> version,
			int from, int to, boolean append) throws Throwable {
		Files.createDirectories(file(name).getParent());
		Files.write(file(name), data);
		time.refValue = String.valueOf(Files.getLastModifiedTime(file(name)).toMillis());
	}
}
