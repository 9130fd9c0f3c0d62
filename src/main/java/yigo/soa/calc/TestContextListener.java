/*
 * Starts the calc listener directly from main, without a servlet container.
 */
package yigo.soa.calc;

public class TestContextListener{

	public static void main(String[] args) throws Throwable {
		ContextListener.startCloudListener();
	}

}
