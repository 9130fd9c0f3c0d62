// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.soa.ed;

import com.bokesoft.myerp.common.intf.Factories;

public abstract class AbstractCloudConsumer {
	public IEDConsumer getConusmer() {
		return createEDCustomer();
	}

	/** The consumer the settings name under intf.IEDConsumer, or null. */
	public IEDConsumer createEDCustomer() {
		return (IEDConsumer) Factories.create("intf.IEDConsumer");
	}
}
