// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.intf;

/** What the desktop client asks its starter: the server and service, subsystem entries and bill forms. */
public interface IStartupAdapter {
	String getService();

	String getServer();

	void handleSubsysEntry(String text, String entryName) throws Throwable;

	Object getBillUIForm(String tableKey);
}
