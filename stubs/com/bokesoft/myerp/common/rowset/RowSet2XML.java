// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.rowset;

import java.io.StringReader;
import java.io.StringWriter;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.sql.rowset.RowSetMetaDataImpl;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Row set to XML and back: &lt;RowSet&gt; with one &lt;Column name label type typeName/&gt; per
 * column and one &lt;Row flag="IUD"&gt; per row, holding &lt;V&gt; current and, when kept,
 * &lt;O&gt; original values (null values as &lt;V null="1"/&gt;).
 */
public class RowSet2XML {

	public String BKRowSet2XML(BKRowSet rst) {
		try {
			Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			d.appendChild(toElement(d, rst));
			return toXML(d);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The row set as a RowSet element of the document d. */
	public static Element toElement(Document d, BKRowSet rst) throws SQLException {
		Element root = d.createElement("RowSet");
		ResultSetMetaData m = rst.getMetaData();
		for (int i = 1; i <= rst.getColumnCount(); i++) {
			Element c = (Element) root.appendChild(d.createElement("Column"));
			c.setAttribute("name", m.getColumnName(i));
			c.setAttribute("label", m.getColumnLabel(i));
			c.setAttribute("type", String.valueOf(m.getColumnType(i)));
			c.setAttribute("typeName", m.getColumnTypeName(i));
		}
		for (BKRowSet.Row r : rst.rows) {
			Element e = (Element) root.appendChild(d.createElement("Row"));
			e.setAttribute("flag", r.flag());
			write(e, "V", r.cur);
			if (r.orig != null)
				write(e, "O", r.orig);
		}
		return root;
	}

	/** The document as XML text. */
	public static String toXML(Document d) throws Exception {
		StringWriter w = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(d), new StreamResult(w));
		return w.toString();
	}

	/** The root element of the XML text. */
	public static Element parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
	}

	private static void write(Element e, String tag, Object[] values) {
		for (Object v : values) {
			Element x = (Element) e.appendChild(e.getOwnerDocument().createElement(tag));
			if (v == null)
				x.setAttribute("null", "1");
			else
				x.setTextContent(v.toString());
		}
	}

	public BKRowSet XML2BKRowSet(String xml) {
		try {
			return fromElement(parse(xml));
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** The row set of a RowSet element (toElement). */
	public static BKRowSet fromElement(Element root) throws SQLException {
		NodeList cols = root.getElementsByTagName("Column");
		RowSetMetaDataImpl m = new RowSetMetaDataImpl();
		m.setColumnCount(cols.getLength());
		int[] types = new int[cols.getLength()];
		for (int i = 0; i < types.length; i++) {
			Element c = (Element) cols.item(i);
			types[i] = Integer.parseInt(c.getAttribute("type"));
			m.setColumnName(i + 1, c.getAttribute("name"));
			m.setColumnLabel(i + 1, c.getAttribute("label"));
			m.setColumnType(i + 1, types[i]);
			m.setColumnTypeName(i + 1, c.getAttribute("typeName"));
		}
		BKRowSet rst = new BKRowSet();
		rst.setMetaData(m);
		NodeList rows = root.getElementsByTagName("Row");
		for (int i = 0; i < rows.getLength(); i++) {
			Element e = (Element) rows.item(i);
			BKRowSet.Row r = rst.add(new BKRowSet.Row(read(e, "V", types)));
			r.flag(e.getAttribute("flag"));
			if (e.getElementsByTagName("O").getLength() > 0)
				r.orig = read(e, "O", types);
		}
		return rst;
	}

	private static Object[] read(Element e, String tag, int[] types) {
		NodeList l = e.getElementsByTagName(tag);
		Object[] v = new Object[l.getLength()];
		for (int i = 0; i < v.length; i++) {
			Element x = (Element) l.item(i);
			v[i] = x.hasAttribute("null") ? null : BKRowSet.coerce(x.getTextContent(), types[i]);
		}
		return v;
	}
}
