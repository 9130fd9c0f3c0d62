/*
 * Runs WebLoadMetaTest through JUnitCore and requires it to pass with exactly one test run.
 */
package test.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** WebLoadMetaTest runs under JUnit 4 and passes. */
public class WebLoadMetaTestTest {
	@Test
	public void runsUnderJUnit() {
		// The failures are passed as the assert message so a failing run shows their text, and the
		// run count catches a class whose test was never found.
		Result result = JUnitCore.runClasses(WebLoadMetaTest.class);
		assertTrue(result.getFailures().toString(), result.wasSuccessful());
		assertEquals(1, result.getRunCount());
	}
}
