/*
 * Exercises the expression engine in two ways. One way parses strings into a prefix text form
 * through Parser and PostfixVisitor and checks the exact output. The other evaluates strings
 * through the shared Exp instance and checks the returned values. Every evaluation in one TestExp
 * goes through the same ExpContextImpl, whose stub functions answer calls the engine hands to the
 * context. evalExp and parseString print each result, so test1 and test2 work as manual drivers,
 * while testParse, testEval and testConvert are JUnit 3 tests.
 */
package test.exp;

import com.bokesoft.myerp.common.DateUtil;
import com.bokesoft.myerp.common.HashMapKeyIgnoreCase;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.exp.ASTRoot;
import com.bokesoft.myerp.exp.Exp;
import com.bokesoft.myerp.exp.IExpContext;
import com.bokesoft.myerp.exp.ParseException;
import com.bokesoft.myerp.exp.Parser;
import com.bokesoft.myerp.exp.PostfixVisitor;
import com.bokesoft.myerp.exp.TypeConvert;
import com.bokesoft.myerp.om.ModCommon;

import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.Date;

import junit.framework.TestCase;

public class TestExp extends TestCase {
	/**
	 * Context passed to every evalExp call on this instance; it is set once by a constructor and
	 * never replaced.
	 */
	private ExpContextImpl expContextImplInstance;

	public static void main(String[] args) {
		test1();
	}

	/**
	 * The stubs for GETWAGETAX, GETDICVALUEBYID and GETDICID each return 1 whatever their
	 * arguments, so the first expression adds three 1s. In the second, VALUE returns 0, so 0
	 * divided by 1 reaches GETWAGETAX, and the braces {A} and {_025} are text literals joined by
	 * &.
	 */
	static void test1() {
		TestExp te = new TestExp();
		te.evalExp("GETWAGETAX()+GETDICVALUEBYID()+GETDICID()");
		te.evalExp("GETWAGETAX(VALUE(W_025)/GETDICVALUEBYID(WAGEITEM,GETDICID(WAGEITEM,CODE,{A}&{_025}),HASTAX))");
	}

	/**
	 * Prints results instead of asserting them. It runs testParse first, so a failing assertion
	 * there throws, skips every later line and ends in the catch below.
	 */
	static void test2() {
		try {
			TestExp te = new TestExp();
			te.testParse();
			// The decimal subtraction cases show how the engine presents results that plain binary
			// double arithmetic cannot hold exactly.
			System.out.println(te.evalExp("1234.0"));
			System.out.println(te.evalExp("1234.90-1234.80"));
			System.out.println(te.evalExp("1234.05-1234.01"));
			System.out.println(te.evalExp("1234.12-5678.321"));
			System.out.println(te.evalExp("1234.12-5678.32"));
			System.out.println(te.evalExp("1234.12-5678"));
			System.out.println(te.evalExp("1234-5678"));
			System.out.println(te.evalExp("1-2"));
			System.out.println(te.evalExp("1.0001-1.0000"));
			System.out.println(te.evalExp("Format(12345678,{###,###})"));
			System.out.println(te.evalExp("Format(13235.2,{###,###.00})"));
			System.out.println(te.evalExp("Format(Date(),{M})"));
			System.out.println(te.evalExp("Format(Date(),{yyyy-MM-dd 00:00:00})"));
			System.out.println(te.evalExp("0.0*-1"));
			System.out.println(te.evalExp("0.2356006=0.2356007"));
			System.out.println(te.evalExp("0.0=-0.0"));
			System.out.println(te.evalExp("0.0-0.04"));
			System.out.println(te.evalExp("0-0.04"));
			// Double.compareTo orders -0.0 below 0.0, so the first print is -1. The others are -1
			// and 0, and equals against an Integer is false because the boxed types differ.
			Double d0 = -0.0;
			Double d1 = 0.0;
			Double d2 = new Double("0.00001");
			Double d3 = 0.0;
			Integer i = 0;
			System.out.println(d0.compareTo(d1));
			System.out.println(d1.compareTo(d2));
			System.out.println(d1.compareTo(d3));
			System.out.println(d1.equals(i));
			// {0000}&{0086} is "00000086", and Right keeps its last four characters, "0086". In
			// the last case, "00" joined with "90086" is "0090086", and its last six characters
			// are "090086".
			System.out.println(te.evalExp("{No}&Right({0000}&{0086},4)"));
			System.out.println(te.evalExp("{No}&Right({0000}&{00086},4)"));
			System.out.println(te.evalExp("{No}&Right({0000}&{9086},4)"));
			System.out.println(te.evalExp("{No}&Right({00}&{90086},6)"));
			// The pattern forces six decimal places, so the value prints as -234212.040000.
			System.out.println(new DecimalFormat("#0.000000").format(Double.valueOf("-234212.04")));
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	public TestExp() {
		expContextImplInstance = new ExpContextImpl();
	}

	public TestExp(ExpContextImpl _expContextImplInstance) {
		expContextImplInstance = _expContextImplInstance;
	}

	/**
	 * Only ParseException is caught; it yields null, which fails assertEquals and makes a
	 * (Boolean) unboxing in assertTrue throw. Unchecked exceptions from eval reach the caller.
	 */
	public Object evalExp(String exp) {
		Object o;
		try {
			o = Exp.getInstance().eval(expContextImplInstance, exp);
			System.out.println(">evalExp.return:" + o);
			return o;
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Minimal context: it has no extension classes, no outer layer and no named parameters, and it
	 * answers only the function names listed in functionEval.
	 */
	public static class ExpContextImpl implements IExpContext {

		@Override
		public String[] getExtendImpClass() {
			return null;
		}

		@Override
		public IExpContext getNextLayer() {
			return null;
		}

		@Override
		public Object getContextData() {
			// The context object is its own context data.
			return this;
		}

		@Override
		public Object functionEval(String name, Object[] paras) throws Throwable {
			if ("Format".equalsIgnoreCase(name))
				return ModCommon.format(paras[0], paras[1] + "");
			if ("Date".equalsIgnoreCase(name)) {
				// With exactly two parameters, the first is formatted by the second and parsed
				// back into a Date. Any other count returns the current time.
				if (paras.length == 2)
					return DateUtil.getDate(DateUtil.format(paras[0] + "", paras[1] + ""));
				return new Date();
			} else if ("GetVariable".equalsIgnoreCase(name)) {
				return paras[0] + "";
			} else if ("Print".equalsIgnoreCase(name)) {
				for (Object obj : paras)
					System.out.println(obj);
				return true;
			}
			if ("TestBKFilter".equalsIgnoreCase(name)) {
				// Builds an empty row set and applies the second parameter as its filter, so the
				// call checks that the filter text is accepted; the size is returned.
				BKRowSet rst = new BKRowSet();
				rst.setFilter(new String(paras[1] + ""));
				return rst.bkSize();
			}
			// Fixed stub results used by test1: value gives 0 and the rest give 1, whatever the
			// arguments.
			if ("value".equalsIgnoreCase(name))
				return 0;
			if ("getdicid".equalsIgnoreCase(name))
				return 1;
			if ("getdicvaluebyid".equalsIgnoreCase(name))
				return 1;
			if ("getwagetax".equalsIgnoreCase(name))
				return 1;
			// Any name not matched above ends here, so test expressions may call only functions
			// the engine resolves or this method lists.
			throw new RuntimeException("unknown function:" + name);
		}

		@Override
		public boolean existPara(String name) {
			// No name is ever reported as a parameter of this context.
			return false;
		}

		@Override
		public IExpContext newContext(HashMapKeyIgnoreCase<Object> expFunctionParas) throws Throwable {
			return null;
		}

		@Override
		public void clear() {
		}

	}

	/**
	 * Prints a ready-to-paste assertTrue source line: the prefix before parsing and the expected
	 * text after. If parsing fails, only the prefix appears, then a stack trace, and "" is
	 * returned so assertions fail instead of throwing.
	 */
	private String parseString(String s) {
		try {
			// The replacement string turns each double quote into backslash-quote, so the printed
			// line is valid Java source.
			System.out.print("assertTrue(parseString(\"" + s.replaceAll("\"", "\\\\\"") + "\").equals(\"");
			s = Exp.preDealOuter(s);
			Parser parser = new Parser(new StringReader(s));
			ASTRoot n = (ASTRoot) parser.Start();
			PostfixVisitor v = new PostfixVisitor();
			StringBuffer bf = new StringBuffer();
			// The visitor appends into the buffer it is given and returns it; the cast depends on
			// that.
			bf = (StringBuffer) v.visit(n, bf);
			System.out.println(bf.toString().replaceAll("\"", "\\\\\"") + "\"));");
			return bf.toString();
		} catch (Throwable e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * In the expected forms, V_ marks a variable, C_ text, N_ a number and B_ a boolean. Operators
	 * come first with their operands in parentheses, and if/and/or take S_ while abs/int/left take
	 * F_.
	 */
	public void testParse() {
		parseString(
				"And(And(setValue(callcentermessage, {来电号码:13800000000 来电类型:召请 座席号:813 设备号码:09SY02123088 来电时间:20090602 联系人:555 校验码:dbee2ad818a24576d9f1c5ff09e4652e}),setValue(MACHINE_NO, {09SY02123088})),setValue(fuwuneirong1, {666}))");
		parseString("And ( ReadOnly( ), DicStatus() <> -3)");
		parseString("IF(BillKey()=\"caigoudingdan\",kucunshuliang-kucunshouhuoshuliang+kucuntuihuoshuliang,0)");
		assertTrue(parseString("abc&def").equals("&(V_abc,V_def)"));
		assertTrue(parseString("\"abc\"&def").equals("&(C_abc,V_def)"));
		assertTrue(parseString("ab1&def").equals("&(V_ab1,V_def)"));
		assertTrue(parseString("\"123\"&def").equals("&(C_123,V_def)"));
		assertTrue(parseString("{123}&def").equals("&(C_123,V_def)"));
		assertTrue(parseString("(123)&def").equals("&(N_123,V_def)"));
		assertTrue(parseString("abc& hef").equals("&(V_abc,V_hef)"));
		assertTrue(parseString("abc&hef").equals("&(V_abc,V_hef)"));
		assertTrue(parseString("123& hef").equals("&(N_123,V_hef)"));
		assertTrue(parseString("123&hef").equals("&(N_123,V_hef)"));
		assertTrue(parseString("123&def").equals("&(N_123,V_def)"));
		// Bare identifiers given to an ordinary function such as GetProp become C_ text, even
		// keywords like if or and.
		assertTrue(parseString("GetProp(abs)").equals("getprop(C_abs)"));
		assertTrue(parseString("GetProp(Code)").equals("getprop(C_Code)"));
		// Chained + groups from the left: the first two operands sit innermost.
		assertTrue(parseString("GetProp(Code)+abs+code+if+and+or+getprop")
				.equals("+(+(+(+(+(+(getprop(C_Code),V_abs),V_code),V_if),V_and),V_or),V_getprop)"));
		assertTrue(parseString("GetProp(if)").equals("getprop(C_if)"));
		assertTrue(parseString("GetProp(and)").equals("getprop(C_and)"));
		assertTrue(parseString("GetProp(or)").equals("getprop(C_or)"));
		assertTrue(parseString("GetProp(getprop)").equals("getprop(C_getprop)"));
		assertTrue(parseString("getprop(Supplier,Code,1)").equals("getprop(C_Supplier,C_Code,N_1)"));
		assertTrue(parseString("MATERIALDTL.DealerID").equals("V_MATERIALDTL.DealerID"));
		assertTrue(parseString("Supplier=Getprop(MtlID,MATERIALDTL.DealerID)")
				.equals("=(V_Supplier,getprop(C_MtlID,C_MATERIALDTL.DealerID))"));
		// Inside if, a bare identifier stays a V_ variable, unlike in ordinary functions.
		assertTrue(parseString("if(Sequence=0,\"自动编号\",Sequence)")
				.equals("S_if(=(V_Sequence,N_0),C_自动编号,V_Sequence)"));

		assertTrue(parseString("a+bb").equals("+(V_a,V_bb)"));
		assertTrue(parseString("1+1").equals("+(N_1,N_1)"));

		assertTrue(parseString("a@+b@b").equals("+(V_a@,V_b@b)"));
		assertTrue(parseString("1+1").equals("+(N_1,N_1)"));
		assertTrue(parseString("True>=fALse+true-False").equals(">=(B_true,-(+(B_false,B_true),B_false))"));
		// Each minus before a number becomes unary -( ), and ^ binds tighter than *, so the binary
		// minus joins *(...) and ^(...).
		assertTrue(parseString("-1*-1--1^-1").equals("-(*(-(N_1),-(N_1)),^(-(N_1),-(N_1)))"));
		// Precedence runs from = as the loosest, then &, +, *, and ^ as the tightest.
		assertTrue(parseString("6=\"5\"&4+3*2^1").equals("=(N_6,&(C_5,+(N_4,*(N_3,^(N_2,N_1)))))"));
		assertTrue(parseString("6=hihi&4+3*2^1").equals("=(N_6,&(V_hihi,+(N_4,*(N_3,^(N_2,N_1)))))"));
		// A doubled quote inside quoted text stands for one quote character.
		assertTrue(parseString("hihi(\"haHa\"\"\",1+2,(3*4),haha(1,2),ha)+hI").equals(
				"+(hihi(C_haHa\",+(N_1,N_2),*(N_3,N_4),haha(N_1,N_2),C_ha),V_hI)"));
		assertTrue(parseString("hihi(\"haha(\"\"\",1+2,(3*4),haha(1,haha(),2),ha)+hi").equals(
				"+(hihi(C_haha(\",+(N_1,N_2),*(N_3,N_4),haha(N_1,haha(),N_2),C_ha),V_hi)"));
		assertTrue(parseString("and(true, if(true,hihi,or(true,false)))")
				.equals("S_and(B_true,S_if(B_true,V_hihi,S_or(B_true,B_false)))"));
		assertTrue(parseString("aBS(LefT())").equals("F_abs(F_left())"));
		assertTrue(parseString("hihi(haha)").equals("hihi(C_haha)"));
		assertTrue(parseString("hihi(haha +hehe,hihi(hihi()),hi)")
				.equals("hihi(+(V_haha,V_hehe),hihi(hihi()),C_hi)"));
		assertTrue(parseString("hihi(haha +hehe,hi*hi,hi(hihi()),hi)")
				.equals("hihi(+(V_haha,V_hehe),*(V_hi,V_hi),hi(hihi()),C_hi)"));
		assertTrue(parseString("if(haha +hehe,hi*hi,and(hihi,int(haha)),(hihi()),hi)")
				.equals("S_if(+(V_haha,V_hehe),*(V_hi,V_hi),S_and(V_hihi,F_int(V_haha)),hihi(),V_hi)"));
		assertTrue(parseString("1>2").equals(">(N_1,N_2)"));
		assertTrue(parseString("hihi(1>2)").equals("hihi(>(N_1,N_2))"));
		assertTrue(parseString("hihi(((1+1)=3))").equals("hihi(=(+(N_1,N_1),N_3))"));
		assertTrue(parseString("int(1.1)+hihi(((1+1)=3))")
				.equals("+(F_int(N_1.1),hihi(=(+(N_1,N_1),N_3)))"));
		assertTrue(parseString("int(1.1)+InT(1.2)+Int(((1+1)>3))")
				.equals("+(+(F_int(N_1.1),F_int(N_1.2)),F_int(>(+(N_1,N_1),N_3)))"));
		assertTrue(parseString("Int(1+1>3)").equals("F_int(>(+(N_1,N_1),N_3))"));
		// Empty argument slots become empty C_ text rather than being dropped.
		assertTrue(parseString("hihi(,,hihi,)").equals("hihi(C_,C_,C_hihi,C_)"));
		assertTrue(parseString("and(,,hihi,)").equals("S_and(C_,C_,V_hihi,C_)"));
		assertTrue(parseString("\"张三\"").equals("C_张三"));
		assertTrue(parseString("a|b(c:d,e|:f)").equals("a|b(C_c:d,C_e|:f)"));
		assertTrue(parseString("GetProp(TaxRate,TaxRate)&{%}").equals("&(getprop(C_TaxRate,C_TaxRate),C_%)"));
		assertTrue(parseString("GetProp(TaxRate,TaxRate)*100&{%}")
				.equals("&(*(getprop(C_TaxRate,C_TaxRate),N_100),C_%)"));
		// Whitespace before & does not change the tree.
		assertTrue(parseString("GetProp(TaxRate,TaxRate)*100 &{%}")
				.equals("&(*(getprop(C_TaxRate,C_TaxRate),N_100),C_%)"));
	}

	/**
	 * Arithmetic results come back as Double, so expected values are written 2.1, 3d and so on. &
	 * joins text, while + and - turn numeric text and true into numbers: "1"+"2" gives 3, and
	 * +1++true gives 2.
	 */
	public void testEval() {
		assertEquals(evalExp("1+1.1"), 2.1);
		assertEquals(evalExp("1+1.1+4"), 6.1);
		assertEquals(evalExp("int(1.1)+InT(1.2)+Int(((1+1)))"), 4d);
		assertEquals(evalExp("\"1\"&\"2\""), "12");
		assertEquals(evalExp("\"1\"+\"2\""), 3d);
		assertEquals(evalExp("1++\"2\""), 3d);
		assertEquals(evalExp("+1++true"), 2d);
		assertEquals(evalExp("\"1\"-\"2\""), -1d);
		assertEquals(evalExp("1--\"2\""), 3d);
		assertEquals(evalExp("-1--true"), 0d);
		// 3^2 is 9, 2*9 is 18, and 18/6 is 3.
		assertEquals(evalExp("2*3^2/6"), 3d);
		assertTrue((Boolean) evalExp("\"ab\"=\"ab\""));
		assertFalse((Boolean) evalExp("\"Ab\"<\"ab\""));
		assertTrue((Boolean) evalExp("\"bc\">\"abc\""));
		assertTrue((Boolean) evalExp("\"abc\"<=\"bc\""));
		assertTrue((Boolean) evalExp("\"bc\">=\"abc\""));
		assertTrue((Boolean) evalExp("\"b\"<>\"ab\""));
		// "2" < "12" must hold, so text that reads as numbers is compared as numbers, while "bc" >
		// "abc" compares as text.
		assertTrue((Boolean) evalExp("\"2\"<\"12\""));
		assertTrue((Boolean) evalExp("1=True"));
		assertFalse((Boolean) evalExp("1+1=3"));
		assertTrue((Boolean) evalExp("FALse<True"));
		assertTrue((Boolean) evalExp("1<\"a\""));
		assertTrue((Boolean) evalExp("11>true"));
		assertTrue((Boolean) evalExp("1-0<=1"));
		assertTrue((Boolean) evalExp("1-0>=1"));
		assertTrue((Boolean) evalExp("1+1<>3"));
		assertEquals(evalExp("\"张三\"&\"是个大笨蛋\""), "张三是个大笨蛋");
		// round takes 10.125 up to 10.13 and -10.523 to -11, while TrunC drops digits toward zero.
		// A missing digit count means zero places.
		assertEquals(evalExp("round(10.123,2)"), 10.12D);
		assertEquals(evalExp("round(10.125,2)"), 10.13D);
		assertEquals(evalExp("round(10.123,)"), 10D);
		assertEquals(evalExp("round(-10.523)"), -11D);
		assertEquals(evalExp("round(-10.423)"), -10D);
		assertEquals(evalExp("TrunC(10.123,2)"), 10.12D);
		assertEquals(evalExp("TrunC(10.125,2)"), 10.12D);
		assertEquals(evalExp("TrunC(10.123,)"), 10D);
		assertEquals(evalExp("TrunC(-10.523)"), -10D);
		assertEquals(evalExp("TrunC(-10.423)"), -10D);
		// The fraction is dropped, and code 79 is the letter O.
		assertEquals(evalExp("cHar(79.01)"), "O");
		evalExp("cHar(1000.01)");
		assertEquals(evalExp("cHar(Code(\"Ophihi\"))"), "O");
		assertEquals(evalExp("cHar(Code(\"张三\"))"), "张");
		assertEquals(evalExp("rmbdx(.01)"), "零圆零壹分");
		assertEquals(evalExp("rmbdx(100.01)"), "壹佰圆零壹分");
		assertEquals(evalExp("rmbdx(100.001)"), "壹佰圆整");
		assertEquals(evalExp("rmbdx(1234567891.001)"),
				"壹拾贰亿叁仟肆佰伍拾陆万柒仟捌佰玖拾壹圆整");
		assertEquals(evalExp("rmbdx(100010001000.11)"),
				"壹仟亿壹仟万零壹仟圆壹角壹分");
		assertEquals(evalExp("rmbdx(1100010000100.11)"),
				"壹万壹仟亿壹仟万零壹佰圆壹角壹分");
		assertEquals(evalExp("rmbdx(-.01)"), "负零圆零壹分");
		assertEquals(evalExp("rmbdx(-100.001)"), "负壹佰圆整");
		assertEquals(evalExp("rmbdx(0.001)"), "零圆整");
		assertEquals(evalExp("rmbdx(10.01)"), "壹拾圆零壹分");
		assertEquals(evalExp("rmbdx(1111111111.11)"),
				"壹拾壹亿壹仟壹佰壹拾壹万壹仟壹佰壹拾壹圆壹角壹分");
		System.out.println(new Double("0.00001").toString());
		System.out.println(new Double("0.001").toString());
		assertTrue((Boolean) evalExp("Exact(\"0.001\",\"0.001\")"));
		// find counts from 1: "ih" first appears at 2, and from 3 it is found at 4. findb counts
		// two bytes per character here, so the same hits are at bytes 3 and 7.
		assertEquals(evalExp("find(\"ih\",\"hihihi\")"), 2d);
		assertEquals(evalExp("find(\"h\",\"hihihi\")"), 1d);
		assertEquals(evalExp("find(\"ih\",\"hihihi\",3)"), 4d);
		assertEquals(evalExp("findb(\"ih\",\"hihihi\")"), 3d);
		assertEquals(evalExp("findb(\"h\",\"hihihi\")"), 1d);
		assertEquals(evalExp("findb(\"ih\",\"hihihi\",5)"), 7d);
		assertEquals(evalExp("Left(\"hi1234\",2)"), "hi");
		// Byte counts that split a character drop it: 1 byte gives "", and 2 or 3 bytes give "h".
		assertEquals(evalExp("LeftB(\"hi1234\",2)"), "h");
		assertEquals(evalExp("LeftB(\"hi1234\",1)"), "");
		assertEquals(evalExp("LeftB(\"hi1234\",3)"), "h");
		assertEquals(evalExp("Right(\"hi1234\",2)"), "34");
		assertEquals(evalExp("RightB(\"hi1234\",2)"), "4");
		assertEquals(evalExp("RightB(\"hi1234\",3)"), "4");
		assertEquals(evalExp("RightB(\"hi1234\",1)"), "");
		assertEquals(evalExp("len(\"hi1234\")"), 6d);
		assertEquals(evalExp("lenB(\"hi1234\")"), 12d);
		assertEquals(evalExp("mid(\"hi1234\",2,3)"), "i12");
		assertEquals(evalExp("midB(\"hi1234\",2,5)"), "hi");
		assertEquals(evalExp("midB(\"hi1234\",3,3)"), "i");
		assertEquals(evalExp("mod(7,2)"), 1d);
		assertEquals(evalExp("sign(7)"), 1d);
		assertEquals(evalExp("siGn(-7)"), -1d);
		assertEquals(evalExp("sign(0)"), 0d);
		assertTrue((Boolean) evalExp("not(1+1=3)"));
		// The branch that is not chosen is never evaluated, so the argument-less if() inside it
		// causes no error.
		assertEquals(evalExp("if(1+1=3,if(),2)"), 2d);
		assertEquals(evalExp("if(1+1<>3,2,if())"), 2d);
		evalExp("if(1+1=3,2,if())");
		assertFalse((Boolean) evalExp("and(1+1=3,and())"));
		evalExp("and(1+1<>3,and())");
		assertTrue((Boolean) evalExp("and(True,true,true,true,true,true,true,true,1=1,1=1,1=1,1=1)"));
		assertTrue((Boolean) evalExp("or(1+1<>3,or())"));
		evalExp("or(1+1<>3,or())");
		assertFalse((Boolean) evalExp("or(1+1=3,false,false,false,false,false,false,1=2,1=2,1=2,1=2)"));
		assertTrue((Boolean) evalExp("aNd(tRue,TRUe)"));
		// switch returns the value after the first true condition. null, -0.0, .0, 1-1 and {false}
		// count as false, while .1 and "TRUE" count as true.
		assertEquals(evalExp("switch(1=2, 1, 2=1, 2, 1=2, 3,1=1, 4,true,5)"), 4d);
		assertEquals(evalExp("switch(False, 1, null, 2, 1=2, 3,TRue, 4,true,5)"), 4d);
		assertEquals(evalExp("switch(False, 1, null, 2, -0.0, 3,.1, 4,true,5)"), 4d);
		assertEquals(evalExp("switch({false},1,.0,2,1-1,3,\"TRUE\", 4,true,5)"), 4d);
		assertEquals(evalExp("switch(not({True}),1,{false},2,1-{1},3,\"TRUE\", 4,true,5)"), 4d);
		// Each 1/0 sits in a branch after the chosen pair or in an unchosen one, so none is
		// evaluated.
		assertEquals(evalExp(
				"switch(1=2, 1/0, 2=1, if(true,1/0,1/0), 1=2, if(false,1/0,1/0),1=1, 4,if(true,1/0,1/0),1/0)"),
				4d); // 惰性计算测试
		// With no true condition, switch returns Exp.getNull().
		assertEquals(evalExp("switch(false, 1)"), Exp.getNull());
		assertEquals(evalExp("switch(false, 1, false, 2)"), Exp.getNull());

		// Braces keep their content verbatim, quotes and inner braces included: {{a}} gives "{a}",
		// and {"a} gives "a.
		assertEquals(evalExp("\"\"\"a\"&\"b\""), "\"ab");
		assertEquals(evalExp("\"\"\"\"\"a\"&\"b\""), "\"\"ab");
		assertEquals(evalExp("\"a\"&\"b\""), "ab");
		assertEquals(evalExp("\"a\"\"\"&\"b\""), "a\"b");
		assertEquals(evalExp("{a}&{b}"), "ab");
		assertEquals(evalExp("{{a}}&{b}"), "{a}b");
		assertEquals(evalExp("{\"a\"}&{b}"), "\"a\"b");
		assertEquals(evalExp("{\"a}&{\"b}"), "\"a\"b");
		assertEquals(evalExp("{\"\"a}&{\"\"b}"), "\"\"a\"\"b");
		assertEquals(evalExp("\"{a}\"&{\"\"b}"), "{a}\"\"b");
		assertEquals(evalExp("\"a::\"&\"b\""), "a::b");
		assertEquals(evalExp("\"a%\"&{%b}"), "a%%b");
	}

	public void testConvert() {
		assertFalse(TypeConvert.canGetDouble("a1.1", false));
		assertTrue(TypeConvert.canGetDouble("1.1", false));
	}

	public void testVariable() {
	}
}
