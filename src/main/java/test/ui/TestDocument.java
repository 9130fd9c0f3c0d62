/*
 * Parses one fixed XML template file into a DOM, writes the unchanged tree to abc.xml in the same
 * directory, then prints the name of the root element. Parsing runs with external entity
 * resolution switched off, and a missing file ends the run quietly. Configuration, I/O and
 * transform failures are wrapped by BKException.dealEx and rethrown, while a malformed file is
 * only printed.
 */
package test.ui;

import com.bokesoft.myerp.common.DebugUtil;
import com.bokesoft.myerp.exception.BKException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class TestDocument {

	public static void main(String[] args) {
		
		String sPath = "E:\\CheckCode\\MyERP_era\\trunk_1_2\\Config\\Module\\SCM\\OWCSBTemplate\\";
		String sFile = sPath + "增值税纳税申报表.xml";
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// With both features off, the parser does not fetch external general or parameter
			// entities named in the file.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// parser does not support these features; continue with its defaults
		}
		DocumentBuilder builder = null;
		try {
			builder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw BKException.dealEx(e);
		}
		Document doc = null;
		File f = new File(sFile);
		// A missing file only logs a debug line and returns, so nothing is written.
		if (!f.exists()) {
			DebugUtil.debug(">resolver==null.2");
			return;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(f);
			doc = builder.parse(in);
		} catch (SAXException e) {
			DebugUtil.debug(">error.xml:" + sFile);
			e.printStackTrace();
			return;
		} catch (Exception e) {
			DebugUtil.debug(">error.xml:" + sFile);
			throw BKException.dealEx(e);
		} finally {
	    	  // The input stream is closed whether parsing succeeded or failed, and an error on
	    	  // close is only printed.
	    	  if(in != null) {
	    		  try {
	    		      in.close();
	    		  } catch (IOException e) {
	    			  e.printStackTrace();
	    		  }	    		
	    	  }
		}	
		Element root = doc.getDocumentElement();
		Transformer trans = null;
		try {
			// A transformer built without a stylesheet copies the source tree to the result as it
			// is.
			trans = TransformerFactory.newInstance().newTransformer();
		} catch (TransformerConfigurationException e) {
			throw BKException.dealEx(e);
		} catch (TransformerFactoryConfigurationError e) {
			throw BKException.dealEx(e);
		}
		String uri = sPath + "abc.xml";
		f = new File(uri);
		// try-with-resources closes the output stream even when the transform throws.
		try (FileOutputStream out = new FileOutputStream(f)) {
			trans.transform(new DOMSource(doc), new StreamResult(out));
		} catch (IOException e) {
			throw BKException.dealEx(e);
		} catch (TransformerException e) {
			throw BKException.dealEx(e);
		}	
		
		System.out.println(root.getNodeName());
		
		
	}

}
