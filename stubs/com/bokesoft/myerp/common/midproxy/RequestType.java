// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.midproxy;

/** How the client reaches the middle tier. */
public enum RequestType {
	DEFAULT, HTTP, BIO, RMI
}
