// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billmeta;

import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.rowset.RowSet2XML;
import com.bokesoft.myerp.exception.BKException;
import com.bokesoft.myerp.mid.BillMidLib.MBillMetaData;

import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Documents that travel together, as text; documents read from text get the array's env. */
public class BillDocumentArray {
	private final Env env;
	private ArrayList<BillDocument> docs = new ArrayList<BillDocument>();

	public BillDocumentArray(Env env) {
		this.env = env;
	}

	/** The documents of the text saveToStr wrote, their metadata from metaData. */
	public BillDocumentArray(Env env, BillMetaData metaData, String s) {
		this.env = env;
		try {
			load(metaData, s);
		} catch (Throwable e) {
			throw BKException.dealEx(e);
		}
	}

	/** Empties the array into count empty slots. */
	public void init(int count) {
		docs = new ArrayList<BillDocument>();
		setDocument(count - 1, null);
	}

	public BillDocument getDocument(int index) {
		return docs.get(index);
	}

	public void setDocument(int index, BillDocument doc) {
		while (docs.size() <= index)
			docs.add(null);
		docs.set(index, doc);
	}

	public int getDocumentCount() {
		return docs.size();
	}

	public void Add(BillDocument doc) {
		docs.add(doc);
	}

	/** The documents as XML: &lt;BillDocumentArray&gt; with one BillDocument element a slot (BillDocument.saveToStr). */
	public String saveToStr() {
		try {
			Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = (Element) d.appendChild(d.createElement("BillDocumentArray"));
			for (BillDocument doc : docs)
				root.appendChild(BillDocument.toElement(d, doc));
			return RowSet2XML.toXML(d);
		} catch (Throwable e) {
			throw BKException.dealEx(e);
		}
	}

	/** The documents of the text saveToStr wrote, their metadata from the server's. */
	public void loadFromStr(String s) throws Throwable {
		load(MBillMetaData.getBillMetaData(), s);
	}

	private void load(BillMetaData metaData, String s) throws Throwable {
		NodeList l = RowSet2XML.parse(s).getElementsByTagName("BillDocument");
		docs = new ArrayList<BillDocument>();
		for (int i = 0; i < l.getLength(); i++) {
			Element e = (Element) l.item(i);
			BillDocument doc = e.hasAttribute("vartype") ? null : new BillDocument(env);
			if (doc != null)
				doc.load(metaData, e);
			docs.add(doc);
		}
	}
}
