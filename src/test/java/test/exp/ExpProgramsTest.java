package test.exp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import test.StdOut;

/** T6: the formula language's asserts, and the middle tier's and viewer's evaluators as their programs run them. */
public class ExpProgramsTest {
	@Test
	public void languageAsserts() {
		TestExp exp = new TestExp();
		exp.testParse();
		exp.testEval();
		exp.testConvert();
		TestExp2 exp2 = new TestExp2();
		exp2.testParse();
		exp2.testEval();
		exp2.testConvert();
	}

	@Test
	public void actionsAndFunctions() throws Throwable {
		String printed = String.join(System.lineSeparator(), "hello world", "3", "null", "11", "15", "null", "23", "");
		assertEquals(printed, StdOut.errOf(() -> TestMidExp.main(null)));
		assertEquals(printed, StdOut.errOf(() -> TestUIExp.main(null)));
	}
}
