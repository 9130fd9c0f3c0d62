// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.soa;

/** A provider that also takes large files as streams. */
public abstract class AbstractCloudProvider implements ICloudProvider {
	public abstract ICloudRequest getCloudRequest() throws Throwable;
}
