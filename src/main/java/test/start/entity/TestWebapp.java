/*
 * Loads servlet and servlet-mapping definitions from a web XML file into two lists using Commons
 * Digester. digester() pushes this object as the root. It then registers rules so each servlet
 * element becomes a Servlet whose child-element text fills bean properties. Nested init-param
 * elements become InitParam objects attached to their servlet, and each servlet-mapping becomes a
 * ServletMapping. parse returns the root, so the call gives back this instance with both lists
 * appended in document order.
 */
package test.start.entity;

import com.bokesoft.myerp.common.SharedBundle;
import com.bokesoft.myerp.common.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

public class TestWebapp {
	private List<Servlet> servletList = new ArrayList<Servlet>();
	private List<ServletMapping> mappingList = new ArrayList<ServletMapping>();
	public TestWebapp digester() throws IOException, SAXException{
    	Digester digester = new Digester();
		digester.push(this);
		// The Servlet stays on top of the Digester stack until its end tag. InitParam objects
		// created inside it are therefore beneath-stack children, so addInitParam is called on
		// that Servlet.
		digester.addObjectCreate("web-app/servlet", Servlet.class);
		digester.addBeanPropertySetter("web-app/servlet/servlet-name", "servletName");
		digester.addBeanPropertySetter("web-app/servlet/servlet-class","servletCalss");
		digester.addBeanPropertySetter("web-app/servlet/load-on-startup","loadOnStratup");
		digester.addObjectCreate("web-app/servlet/init-param", InitParam.class);
		// Attributes on init-param are copied to same-named properties, in addition to the
		// param-name and param-value child texts set below.
		digester.addSetProperties("web-app/servlet/init-param");
		digester.addBeanPropertySetter("web-app/servlet/init-param/param-name","paramName");
		digester.addBeanPropertySetter("web-app/servlet/init-param/param-value","paramValue");
		digester.addSetNext("web-app/servlet/init-param", "addInitParam");
		// The set-next rule fires at the servlet end tag, after all its init-params were added,
		// passing the finished Servlet to this root's addServlet.
		digester.addSetNext("web-app/servlet", "addServlet");
		digester.addObjectCreate("web-app/servlet-mapping",  ServletMapping.class);
		digester.addBeanPropertySetter("web-app/servlet-mapping/servlet-name",  "servletName");
		digester.addBeanPropertySetter("web-app/servlet-mapping/url-pattern",  "URLPattern");
		digester.addSetNext("web-app/servlet-mapping", "addServletMapping");
	    String xmlFileName =	
				SharedBundle.getProperties("", File.separator + "yigo_web.xml");					
        String yigoServerPath = SharedBundle.getServerPath();		
		// The path prefix is applied when the server path is non-empty, using isEmpty rather than
		// the blank check the connector loader uses.
		if(!StringUtil.isEmpty(yigoServerPath)){
			xmlFileName = yigoServerPath + File.separator + xmlFileName;		
		}
		// A missing file surfaces as IOException and malformed XML as SAXException; entries parsed
		// before a failure stay in the lists.
		return (TestWebapp) digester.parse(new File(xmlFileName));
	}
    public void addServlet(Servlet servlet){
    	servletList.add(servlet);
    }
    public void addServletMapping(ServletMapping servletMapping){
    	mappingList.add(servletMapping);
    }
	public List<Servlet> getServletsList() {
		return servletList;
	}
	/**
	 * Replacing the list means a later digester() call appends to the new list, not the old one.
	 */
	public void setServletsList(List<Servlet> servletList) {
		this.servletList = servletList;
	}
	public List<ServletMapping> getMappingList() {
		return mappingList;
	}
	public void setMappingList(List<ServletMapping> mappingList) {
		this.mappingList = mappingList;
	}
}
