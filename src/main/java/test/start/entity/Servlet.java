/*
 * Gathers what StartHttpServer needs to register one servlet: the name that mappings refer to, the
 * class name loaded by reflection, the init order, and init parameters that accumulate through
 * addInitParam.
 */
package test.start.entity;

import java.util.ArrayList;
import java.util.List;

/** A servlet of yigo_web.xml; the property names are those TestWebapp's rules set. */
public class Servlet {
	private String servletName;
	private String servletCalss;
	/**
	 * -1 stands until the setter runs, so a servlet with no configured value keeps it.
	 */
	private int loadOnStratup = -1;
	private List<InitParam> initParams = new ArrayList<InitParam>();

	public String getServletName() {
		return servletName;
	}

	public void setServletName(String servletName) {
		this.servletName = servletName;
	}

	public String getServletCalss() {
		return servletCalss;
	}

	public void setServletCalss(String servletCalss) {
		this.servletCalss = servletCalss;
	}

	public int getLoadOnStratup() {
		return loadOnStratup;
	}

	public void setLoadOnStratup(int loadOnStratup) {
		this.loadOnStratup = loadOnStratup;
	}

	/**
	 * Returns the field itself, so changes made through the list change this servlet.
	 */
	public List<InitParam> getInitParams() {
		return initParams;
	}

	public void addInitParam(InitParam initParam) {
		initParams.add(initParam);
	}
}
