// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.BillMidLib;

/** The middle tier's function invoker: its package holds the class blobs MURLClassLoader's subclasses define. */
public class MidInvokeFunction {
}
