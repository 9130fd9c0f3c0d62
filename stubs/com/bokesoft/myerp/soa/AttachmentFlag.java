// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.soa;

/** How a bill's attachments are indexed. */
public enum AttachmentFlag {
	MIXTURE
}
