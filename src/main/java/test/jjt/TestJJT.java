package test.jjt;

import junit.framework.TestCase;

public class TestJJT extends TestCase{
	public static void test(){
		// Parse errors are printed, not rethrown, so this test never fails.
		try {				
			String query = "from operator";
			HQLParser parser = new HQLParser(query);
			parser.parse();
			System.out.println("sql:"+parser.getSql());
		}catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
