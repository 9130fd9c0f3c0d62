// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.proxy.core;

import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.rfc.Para;
import com.bokesoft.myerp.rfc.Paras;
import com.bokesoft.myerp.rfc.Rfc;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/** Remote function calls, as XML: &lt;Rfc&gt;&lt;Exp&gt;formula&lt;/Exp&gt;&lt;Para Name Type&gt;value&lt;/Para&gt;...&lt;/Rfc&gt;. */
public class MidSrvRFC {
	public static Rfc createRFC(String xml) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
		List<Para> paras = new ArrayList<Para>();
		NodeList l = root.getElementsByTagName("Para");
		for (int i = 0; i < l.getLength(); i++) {
			Element e = (Element) l.item(i);
			paras.add(new Para(e.getAttribute("Name"), e.getAttribute("Type"), e.getTextContent()));
		}
		return new Rfc(new Para("Exp", "", root.getElementsByTagName("Exp").item(0).getTextContent()), new Paras(paras));
	}

	/** Told of each login when a data service adapter is set: none is here. */
	public static RfcListener RFC_LISTENER;

	public interface RfcListener {
		void login(IContext context, String dsnSessionID) throws Throwable;
	}

	/** A parameter's value: the stand-in knows no types but text. */
	public static Object convertVar(String type, String content) {
		return content;
	}
}
