/*
 * Pairs a URL pattern with a servlet name. StartHttpServer resolves the name against its servlet
 * index and adds the holder under this pattern.
 */
package test.start.entity;

/** A servlet-mapping of yigo_web.xml. */
public class ServletMapping {
	private String servletName;
	private String URLPattern;

	public String getServletName() {
		return servletName;
	}

	public void setServletName(String servletName) {
		this.servletName = servletName;
	}

	public String getURLPattern() {
		return URLPattern;
	}

	public void setURLPattern(String URLPattern) {
		this.URLPattern = URLPattern;
	}
}
