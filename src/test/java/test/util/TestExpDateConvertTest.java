package test.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import test.StdOut;

public class TestExpDateConvertTest {
	/** main prints the day number of 2009-02-05; the utilities' own asserts and the zip round trip pass. */
	@Test
	public void dayNumbersAndUtilities() throws Throwable {
		assertEquals("14280", StdOut.of(() -> TestExpDateConvert.main(new String[0])).trim());
		Result[] r = new Result[1];
		StdOut.of(() -> r[0] = JUnitCore.runClasses(TestExpDateConvert.class, TestCommon.class, TestZip.class));
		assertTrue(r[0].getFailures().toString(), r[0].wasSuccessful());
		assertEquals(5, r[0].getRunCount());
	}
}
