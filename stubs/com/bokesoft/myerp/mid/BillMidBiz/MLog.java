// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.BillMidBiz;

import java.io.Serializable;

/** One entry of the system log. */
public class MLog implements Serializable {
	private static final long serialVersionUID = 1L;
	public int CorpID, UserID, LogType;
	public String SubSysCode, Client, Message;
	/** When it was written, in seconds. */
	public long Second;
}
