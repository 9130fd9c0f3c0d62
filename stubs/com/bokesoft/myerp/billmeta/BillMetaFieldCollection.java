// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billmeta;

/** A set of fields of a bill (a parameter type of the bill store's hooks). */
public class BillMetaFieldCollection {
}
