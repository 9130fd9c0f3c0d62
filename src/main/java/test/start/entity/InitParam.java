/*
 * Holds one name/value pair that StartHttpServer copies onto a servlet holder as an init
 * parameter. Both fields stay null until set.
 */
package test.start.entity;

/** An init-param of a servlet in yigo_web.xml. */
public class InitParam {
	private String paramName;
	private String paramValue;

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}
}
