// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common;

public enum EDictRecStatus {
	edrsINUSE
}
