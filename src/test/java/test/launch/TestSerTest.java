/*
 * Runs TestSer's write-then-read round trip. makeForm and makeCloader write blobs into a fixed
 * directory, and the test copies them into a package directory under the test class-path root.
 * load must then print its number line and an instance of TestSer's anonymous class. The finally
 * block empties and removes the blob directory and its parent.
 */
package test.launch;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

import test.StdOut;

public class TestSerTest {
	/** The blobs makeForm and makeCloader write, put on the class path beside the loader, are what load reads. */
	@Test
	public void loadReadsTheFormAndLoaderWritten() throws Throwable {
		File blobs = new File("C:/myerpclassblob");
		// Resolved against the root of the test class path, so the copied blobs sit where
		// class-path lookup under that package finds them.
		File pkg = new File(new File(TestSerTest.class.getResource("/").toURI()), "com/bokesoft/myerp/mid/BillMidLib");
		try {
			TestSer.makeForm();
			TestSer.makeCloader();
			pkg.mkdirs();
			for (File f : blobs.listFiles())
				Files.copy(f.toPath(), new File(pkg, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			String out = StdOut.of(TestSer::load);
			// Only the start of the output is matched, because the text after the at sign is the
			// instance's identity hash and changes from run to run.
			assertTrue(out, out.startsWith("123456\ntest.launch.TestSer$1@"));
		} finally {
			for (File f : blobs.listFiles())
				f.delete();
			blobs.delete();
			blobs.getParentFile().delete();
		}
	}
}
