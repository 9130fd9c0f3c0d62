/*
 * A serializable holder for index data: a message payload array, a database table name, a category
 * and an attachment flag, each with a plain getter and setter. The array is stored and returned as
 * given, so callers share it.
 */
package test.search;

import com.bokesoft.myerp.soa.AttachmentFlag;

import java.io.Serializable;

public class IndexMetaData implements Serializable {
	private static final long serialVersionUID = 1L;
	private Object[] msgData;
	private String dbtablename;
	private String category;
	private AttachmentFlag flag;

	public AttachmentFlag getFlag() {
		return flag;
	}

	public void setFlag(AttachmentFlag flag) {
		this.flag = flag;
	}

	public Object[] getMsgData() {
		return msgData;
	}

	public void setMsgData(Object[] msgData) {
		this.msgData = msgData;
	}

	public String getDbtablename() {
		return dbtablename;
	}

	public void setDbtablename(String dbtablename) {
		this.dbtablename = dbtablename;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

}
