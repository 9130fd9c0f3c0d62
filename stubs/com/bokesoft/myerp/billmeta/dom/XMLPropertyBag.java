// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billmeta.dom;

import com.bokesoft.myerp.billmeta.BillMetaData;
import com.bokesoft.myerp.common.IFileResolver;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/** Reads objects from the XML files of the configuration. */
public class XMLPropertyBag {
	/** Fills the metadata from the objTag element of the file the resolver opens. */
	public static void readProperties(IFileResolver resolver, String file, String rootTag, String objTag, BillMetaData target, int type, int flags) throws Exception {
		try (InputStream in = resolver.getInputStream(file, type)) {
			target.read((Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName(objTag).item(0));
		}
	}
}
