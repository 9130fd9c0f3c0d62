// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.midproxy;

/** The RMI transport: this stand-in's server answers over HTTP only, so it goes over HTTP too. */
public class RMIRequestImpl extends RequestImpl {
}
