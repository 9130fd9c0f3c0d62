/*
 * Holds two static fields: a shared INSTANCE slot and the midURL string.
 */
package test;

class App1 {
	
	public static App1 INSTANCE = null;

	public static String midURL = "http://localhost:8089/myerp/srv.do";
	
}
