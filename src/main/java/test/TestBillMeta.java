/*
 * JUnit tests that load bill metadata through TestContext and time its serialization.
 * testBillMetaData writes the whole BillMetaData and two of its linked tables with writeExternal,
 * then reads each back into fresh objects. A millisecond timestamp is printed around each step, so
 * the difference between two consecutive prints is that step's duration. initBillMetaData fills
 * the metadata from local files when it is not yet loaded.
 */
package test;

import com.bokesoft.myerp.billmeta.BillMetaData;
import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.billmeta.BillMetaTable;
import com.bokesoft.myerp.billmeta.dom.XMLPropertyBag;
import com.bokesoft.myerp.core.BillMetaRemoteResolver;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import junit.framework.TestCase;

public class TestBillMeta extends TestCase {

	public void testRemoteBillMeta() throws Throwable {
		BillMetaData billMetaData = TestContext.getContext().getBillMetaData();
		// Reads BillMeta.xml through the remote resolver into the context's BillMetaData.
		XMLPropertyBag.readProperties(new BillMetaRemoteResolver(), "BillMeta.xml", "PropertyBag", "BillMetaData", billMetaData, 0, 0);
	}
	
	public void testBillMetaData() throws Throwable {
		
		
		
		System.out.println(System.currentTimeMillis());
		BillMetaData billMetaData = TestContext.getContext().getBillMetaData();
		System.out.println(System.currentTimeMillis());
		ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream("e:/temp/Object.out"));
		System.out.println(System.currentTimeMillis());
		billMetaData.writeExternal(os);
		os.close();
		System.out.println(System.currentTimeMillis());
		
		ObjectInputStream is = new ObjectInputStream(new FileInputStream("e:/temp/Object.out"));
		System.out.println(System.currentTimeMillis());
		// The copy is bound to the local-file resolver; its readExternal must consume exactly what
		// writeExternal produced, in the same order.
		BillMetaData metaData2 = new BillMetaData(new Test2BillMetaResolver());
		metaData2.readExternal(is);
		System.out.println(System.currentTimeMillis());
		
		// The copy's table count shows whether the round trip kept every table.
		System.out.println(metaData2.MetaTables.Count());
		is.close();
		System.out.println("Load Table " + System.currentTimeMillis());
		// The cast expects the entry named Voucher to be a BillMetaTable; fetching its linked
		// table is the timed load step.
		BillMetaLinkedTable table = ((BillMetaTable)billMetaData.MetaTables.Item("Voucher")).getLinkedTable();  
		System.out.println("Load Table end " + System.currentTimeMillis());
		
		os = new ObjectOutputStream(new FileOutputStream("e:/temp/Voucher.out"));
		System.out.println("Write Table " + System.currentTimeMillis());
		table.writeExternal(os);
		System.out.println("Write Table end " + System.currentTimeMillis());
		os.close();
		
		System.out.println("Read Table 1 " + System.currentTimeMillis());
		is = new ObjectInputStream(new FileInputStream("e:/temp/Voucher.out"));
		System.out.println("Read Table start " + System.currentTimeMillis());
		// Tables are read back against metaData2, the deserialized copy rather than the original,
		// so this step depends on the earlier round trip.
		BillMetaLinkedTable table1 = new BillMetaLinkedTable(metaData2);
		table1.readExternal(is);
		is.close();
		System.out.println("Read Table end " + System.currentTimeMillis());
		
		System.out.println("Load Table " + System.currentTimeMillis());
		table = ((BillMetaTable)billMetaData.MetaTables.Item("Login")).getLinkedTable();  
		System.out.println("Load Table end " + System.currentTimeMillis());
		
		os = new ObjectOutputStream(new FileOutputStream("e:/temp/Login.out"));
		System.out.println("Write Table " + System.currentTimeMillis());
		table.writeExternal(os);
		System.out.println("Write Table end " + System.currentTimeMillis());
		os.close();
		
		System.out.println("Read Table 1 " + System.currentTimeMillis());
		is = new ObjectInputStream(new FileInputStream("e:/temp/Login.out"));
		System.out.println("Read Table start " + System.currentTimeMillis());
		table1 = new BillMetaLinkedTable(metaData2);
		table1.readExternal(is);
		is.close();
		System.out.println("Read Table end " + System.currentTimeMillis());
	}
	
	public void testBillMeta() throws Throwable {
	}
	
	public static void initBillMetaData() throws Throwable {
		BillMetaData billMetaData = TestContext.getContext().getBillMetaData();
		// A null MetaTables marks metadata not yet read, so repeated calls load it only once.
		if (billMetaData.MetaTables == null) {
			XMLPropertyBag.readProperties(new Test2BillMetaResolver(), "BillMeta.xml", "PropertyBag", "BillMetaData", billMetaData, 0, 0);
		}
	}
}
