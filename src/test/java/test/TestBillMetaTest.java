/*
 * Runs TestBillMeta's writer, then reads back its two serialized outputs. The whole metadata is
 * checked by table count against the loaded metadata, and the Login table is checked by its key.
 * The scratch directory's files are deleted in finally, whatever the assertions do.
 */
package test;

import static org.junit.Assert.assertEquals;

import com.bokesoft.myerp.billmeta.BillMetaData;
import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.billui.BillUIHelp;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import org.junit.Test;

public class TestBillMetaTest {
	@Test
	public void metadataAndTablesReadBackFromTheFilesItWrites() throws Throwable {
		File dir = new File("e:/temp");
		// The directory is created before the writer runs, so its output files have a place to go.
		dir.mkdirs();
		try {
			new TestBillMeta().testBillMetaData();
			BillMetaData copy = new BillMetaData(new Test2BillMetaResolver());
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream("e:/temp/Object.out"))) {
				copy.readExternal(in);
			}
			assertEquals(BillUIHelp.getBillMetaData().MetaTables.Count(), copy.MetaTables.Count());
			// The linked table is built on the copy just read, so it depends on that read
			// succeeding first.
			BillMetaLinkedTable login = new BillMetaLinkedTable(copy);
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream("e:/temp/Login.out"))) {
				login.readExternal(in);
			}
			assertEquals("Login", login.Key);
		} finally {
			for (File f : dir.listFiles())
				f.delete();
			dir.delete();
			dir.getParentFile().delete();
		}
	}
}
