// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.BillMidLib;

/** The formulas that remote function calls run; its folder holds their RFC files. */
public class MidRfcFormula {
}
