/*
 * Registers every .dll and then every .ocx in a fixed folder by running regsvr32 silently on each
 * file.
 */
package test.api;

import java.io.File;
import java.io.FileFilter;

public class TestRuntime {

	public static void main(String[] args) throws Throwable {
		
		File dir = new File("E:\\eclipse_workspace\\map\\source\\test\\test\\api\\vb");
		File[] files = null;
		// listFiles gives null when the folder is missing or unreadable, and the loop below then
		// throws a NullPointerException.
		files = dir.listFiles(new FileFilter() {
			public boolean accept(File f) {
				// The name is lowercased first, so .DLL matches as well.
				return f.getName().toLowerCase().endsWith(".dll");
			}
		});
		for (File f : files) {
			String[] cmds = new String[] { "regsvr32", "/s", f.getAbsolutePath() };
			// exec starts each registration without waiting for it to finish, so registrations may
			// run at the same time.
			Runtime.getRuntime().exec(cmds);
		}
		files = dir.listFiles(new FileFilter() {
			public boolean accept(File f) {
				return f.getName().toLowerCase().endsWith(".ocx");
			}
		});
		for (File f : files) {
			String[] cmds = new String[] { "regsvr32", "/s", f.getAbsolutePath() };
			Runtime.getRuntime().exec(cmds);
		}
		
		String[] cmds = new String[] { "start", dir.getAbsolutePath() + File.separator + "BillConfigDesign.exe", "BillConfig" };
	}


}
