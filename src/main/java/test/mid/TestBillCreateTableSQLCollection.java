/*
 * Loads bill metadata from the shared test context and logs its tables and create-SQL collection.
 * It then asks the first create-SQL entry for its index statements through an out-parameter.
 * Finally it parses BillMeta.xml into a DOM and logs the root element name. Every failure is
 * wrapped with BKException.dealEx and rethrown, so any error fails the test.
 */
package test.mid;

import com.bokesoft.myerp.billmeta.BillMetaCreateSql;
import com.bokesoft.myerp.billmeta.BillMetaData;
import com.bokesoft.myerp.common.DebugUtil;
import com.bokesoft.myerp.common.RefParameter;
import com.bokesoft.myerp.exception.BKException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import junit.framework.TestCase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import test.TestContext;

public class TestBillCreateTableSQLCollection extends TestCase {

	public void testBillMetaCreateSqlCollection() {
		try {
			String sTableKey = "scm_dataprocesshistory";

			// GetIndex fills refValue with an array, and reading element 0 needs it to hold at
			// least one statement.
			RefParameter<String[]> asSQLs = new RefParameter();
			BillMetaData metaData = TestContext.getContext().getBillMetaData();
			DebugUtil.debug(metaData.MetaTables);
			DebugUtil.debug(metaData.MetaCreateSqlCollection);
			DebugUtil.debug(metaData.MetaCreateSqlCollection.Item(0));
			((BillMetaCreateSql) metaData.MetaCreateSqlCollection.Item(0)).GetIndex(asSQLs);
			DebugUtil.debug(asSQLs.refValue[0]);
		} catch (Throwable e1) {
			throw BKException.dealEx(e1);
		}

		TestBillMetaResolver resolver = new TestBillMetaResolver();

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = null;
		try {
			// external entities are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw BKException.dealEx(e);
		}
		Document doc = null;
		if (resolver == null) {
			DebugUtil.debug(">resolver==null.4");
			return;
		}
		InputStream in = null;
		try {
			in = resolver.getInputStream("BillMeta.xml", 0);
			// A null stream ends the test quietly, before parsing.
			if (in == null)
				return;
			doc = builder.parse(in);
		} catch (SAXException e) {
			throw BKException.dealEx(e);
		} catch (Throwable e) {
			throw BKException.dealEx(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					throw BKException.dealEx(e);
				}
			}
		}
		Element root = doc.getDocumentElement();
		DebugUtil.debug(root.getNodeName());
	}
}
