/*
 * Declares an empty annotation; lacking @Retention, it is invisible to runtime reflection.
 */
package test;

public @interface TestAnnot {

}
