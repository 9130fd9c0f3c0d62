/*
 * Runs TestJJT.test and checks that its trimmed output is the SQL that the HQL query over operator
 * turns into.
 */
package test.jjt;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import test.StdOut;

public class TestJJTTest {
	@Test
	public void printsTheSqlOfTheHql() throws Throwable {
		assertEquals("sql:select * from operator", StdOut.of(TestJJT::test).trim());
	}
}
