package test.mid;

import static org.junit.Assert.assertTrue;

import java.time.LocalDate;

import org.junit.Test;

import test.StdOut;

public class TestSrvRFCTest {
	/** DBDate() of the Department bill's viewer and of the middle tier: the database's date. */
	@Test
	public void bothEvaluatorsGiveTheDatabaseDate() throws Throwable {
		String printed = StdOut.of(() -> TestSrvRFC.main(new String[0]));
		String today = LocalDate.now().toString();
		assertTrue(printed, printed.contains(">rfc.uiexp.result=" + today));
		assertTrue(printed, printed.contains(">rfc.midexp.result=" + today));
	}
}
