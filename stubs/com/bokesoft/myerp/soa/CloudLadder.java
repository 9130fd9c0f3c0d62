// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.soa;

public class CloudLadder {
	private static final ICloudProvider PROVIDER = new CloudProviderLocal();

	public static ICloudProvider getProvider() {
		return PROVIDER;
	}
}
