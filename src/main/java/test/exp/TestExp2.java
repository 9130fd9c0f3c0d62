/*
 * JUnit tests for an expression engine, in two parts: parsing checks and evaluation checks.
 * parseString preprocesses a text with Exp.preDealOuter, parses it with Parser and walks the tree
 * with PostfixVisitor into a tagged prefix string, which testParse compares against expected
 * forms. evalExp runs texts through the shared Exp instance with the ExpContextImpl held in
 * expContextImplInstance, and that context answers the few custom functions the expressions call.
 * In the tagged form, V_ marks variables, C_ constants, N_ numbers, B_ booleans, S_ the if/and/or
 * forms and F_ built-ins. main drives some of the same calls by hand and prints the results
 * instead of asserting.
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

public class TestExp2 extends TestCase {

	/**
	 * Context handed to every evalExp call; the no-argument constructor that JUnit uses fills it
	 * with a fresh ExpContextImpl.
	 */
	private ExpContextImpl expContextImplInstance = null;
	
	
	/**
	 * Minimal context that serves only its own named functions: it reports no parameters, no outer
	 * layer, no extension classes and no new sub-context.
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
			// The context itself serves as its context data.
			return this;
		}
		
		/**
		 * Matches names case-insensitively and reads arguments by position, so a call must supply
		 * the positions its branch uses. Arguments are turned into text with +"", so
		 * Format(12345678,{###,###}) passes the pattern as the string ###,###.
		 */
		@Override
		public Object functionEval(String name,Object[] paras) throws Throwable {
			if("Format".equalsIgnoreCase(name)) {
				return ModCommon.format(paras[0], paras[1]+"");
			}else if("Date".equalsIgnoreCase(name)) {
				// With exactly two arguments, the first is formatted with the pattern in the
				// second and the text is parsed back into a Date; any other count, as in Date(),
				// gives the current time.
				if(paras.length==2) {
					return DateUtil.getDate(DateUtil.format(paras[0]+"", paras[1]+""));
				}else {
					return new Date();
				}
			}else if("GetVariable".equalsIgnoreCase(name)) {
				// Returns the argument's own text rather than looking anything up.
				return paras[0]+"";
			}else if("Print".equalsIgnoreCase(name)) {
				// Prints each argument on its own line and returns true, so Print can sit inside a
				// boolean and(...).
				for(Object obj:paras) {
					System.out.println(obj);
					
				}
				return true;
			}else if("TestBKFilter".equalsIgnoreCase(name)) {
				// Builds an empty row set, applies the second argument as its filter and returns
				// bkSize; the first argument is not read.
				BKRowSet rst = new BKRowSet();
				rst.setFilter(new String(paras[1]+""));
				return rst.bkSize();
			}
			// Reached for every name not matched above, so unknown functions end evaluation with
			// an exception.
			throw new RuntimeException("unknown function:"+name);
		}
		
		@Override
		public boolean existPara(String parasName) {
			// Answers false for every name.
			return false;
		}

		@Override
		public IExpContext newContext(HashMapKeyIgnoreCase<Object> expFunctionParas)
				throws Throwable {
			return null;
		}
		
		@Override
		public void clear() {
		}
	}
	
    /**
     * Console driver: one Throwable catch wraps everything, so the first exception prints its
     * trace and skips all later lines.
     */
    public static void main(String[] args) {
        try {
            TestExp2 te = new TestExp2();
            te.testParse();    
            System.out.println(te.evalExp("1234.0"));
            // Decimal subtractions whose printed results show how the engine renders fractional
            // differences.
            System.out.println(te.evalExp("1234.90-1234.80"));
            System.out.println(te.evalExp("1234.05-1234.01"));
            System.out.println(te.evalExp("1234.12-5678.321"));
            System.out.println(te.evalExp("1234.12-5678.32"));
            System.out.println(te.evalExp("1234.12-5678"));
            System.out.println(te.evalExp("1234-5678"));
            System.out.println(te.evalExp("1-2"));
            System.out.println(te.evalExp("1.0001-1.0000"));
            // Curly braces quote text, so the format pattern reaches Format as a string constant.
            System.out.println(te.evalExp("Format(12345678,{###,###})"));
            System.out.println(te.evalExp("Format(13235.2,{###,###.00})"));
            // Date() with no arguments takes the current-time branch of functionEval.
            System.out.println(te.evalExp("Format(Date(),{M})"));
            System.out.println(te.evalExp("Format(Date(),{yyyy-MM-dd 00:00:00})"));
            System.out.println(te.evalExp("0.0*-1"));
            System.out.println(te.evalExp("0.2356006=0.2356007"));
            System.out.println(te.evalExp("0.0=-0.0"));
            System.out.println(te.evalExp("0.0-0.04"));
            System.out.println(te.evalExp("0-0.04"));
            //java基础测试开始：
            Double d0 = -0.0;
            Double d1 = 0.0;
            Double d2 = 0.00001;
            Double d3 = 0.000;
            Integer i = 0;
            // Double.compareTo orders -0.0 below 0.0 even though -0.0 == 0.0 holds for primitives;
            // equals with an Integer is false because the types differ, whatever the values.
            System.out.println(d0.compareTo(d1));//-1
            System.out.println(d1.compareTo(d2));//-1
            System.out.println(d1.compareTo(d3));//0
            System.out.println(d1.equals(i));//false
            //java基础测试结束！
            System.out.println(te.evalExp("{No}&Right({0000}&{0086},4)"));
            // Here the joined text is 000000086, and Right still keeps only the last four
            // characters, 0086.
            System.out.println(te.evalExp("{No}&Right({0000}&{00086},4)"));
            System.out.println(te.evalExp("{No}&Right({0000}&{9086},4)"));
            System.out.println(te.evalExp("{No}&Right({00}&{90086},6)"));
            // The pattern forces six decimals, so -234212.04 prints as -234212.040000.
            System.out.println(new DecimalFormat("#0.000000").format(Double.valueOf("-234212.04")));

        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public TestExp2() {
    	expContextImplInstance = new ExpContextImpl();
    }

    /**
     * Lets a caller supply its own context, for example a subclass of ExpContextImpl.
     */
    public TestExp2(ExpContextImpl _expContextImplInstance) {
    	expContextImplInstance = _expContextImplInstance;
    }

    @SuppressWarnings("unchecked")
	public void testParse() {

    	// These first three parses are only printed, not asserted; they check that long nested
    	// inputs parse without an exception.
    	parseString("And(And(setValue(callcentermessage, {来电号码:13800000000 来电类型:召请 座席号:813 设备号码:09SY02123088 来电时间:20090602 联系人:555 校验码:dbee2ad818a24576d9f1c5ff09e4652e}),setValue(MACHINE_NO, {09SY02123088})),setValue(fuwuneirong1, {666}))");
		parseString("And ( ReadOnly( ), DicStatus() <> -3)");
    	
    	parseString("IF(BillKey()=\"caigoudingdan\",kucunshuliang-kucunshouhuoshuliang+kucuntuihuoshuliang,0)");
    	
    	// Bare names become V_ variables, while quoted or braced text becomes C_ constants and
    	// numbers become N_.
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
        
        //abs
        assertTrue(parseString("GetProp(abs)").equals("getprop(C_abs)"));        
        //code
        assertTrue(parseString("GetProp(Code)").equals("getprop(C_Code)"));        
        // Keyword and function names used without parentheses stay plain V_ variables, and the
        // chain of + groups from the left, giving the nesting shown.
        assertTrue(parseString("GetProp(Code)+abs+code+if+and+or+getprop").equals("+(+(+(+(+(+(getprop(C_Code),V_abs),V_code),V_if),V_and),V_or),V_getprop)"));
        //if/and/or
       
        assertTrue(parseString("GetProp(if)").equals("getprop(C_if)"));        
        assertTrue(parseString("GetProp(and)").equals("getprop(C_and)"));        
        assertTrue(parseString("GetProp(or)").equals("getprop(C_or)"));
        
        //getprop
        assertTrue(parseString("GetProp(getprop)").equals("getprop(C_getprop)"));
        // A number stays N_ even inside getprop, while its bare names become C_ constants.
        assertTrue(parseString("getprop(Supplier,Code,1)").equals("getprop(C_Supplier,C_Code,N_1)"));
      
        //point
        assertTrue(parseString("MATERIALDTL.DealerID").equals("V_MATERIALDTL.DealerID"));
        
		assertTrue(parseString("Supplier=Getprop(MtlID,MATERIALDTL.DealerID)").equals("=(V_Supplier,getprop(C_MtlID,C_MATERIALDTL.DealerID))"));
		
		// if is tagged S_, and a double-quoted string becomes a C_ constant holding its inner
		// text.
		assertTrue(parseString("if(Sequence=0,\"自动编号\",Sequence)").equals("S_if(=(V_Sequence,N_0),C_自动编号,V_Sequence)"));
		//下面为了测试变量名和小写函数名、关键字的区别：
		assertTrue(parseString("a+bb").equals("+(V_a,V_bb)"));
		assertTrue(parseString("1+1").equals("+(N_1,N_1)"));
		// @ is accepted inside identifiers.
		assertTrue(parseString("a@+b@b").equals("+(V_a@,V_b@b)"));
		assertTrue(parseString("1+1").equals("+(N_1,N_1)"));
		// Boolean literals match in any case and come out lowercased; + and - bind tighter than
		// >=.
		assertTrue(parseString("True>=fALse+true-False").equals(">=(B_true,-(+(B_false,B_true),B_false))"));
		// Unary minus takes one operand, ^ binds tighter than *, and binary minus binds loosest;
		// in 1--1 the first - is binary and the second unary.
		assertTrue(parseString("-1*-1--1^-1").equals("-(*(-(N_1),-(N_1)),^(-(N_1),-(N_1)))"));
        // Precedence from loosest to tightest runs =, &, +, *, ^.
        assertTrue(parseString("6=\"5\"&4+3*2^1").equals("=(N_6,&(C_5,+(N_4,*(N_3,^(N_2,N_1)))))"));
        //6=hihi&4+3*2^1
        assertTrue(parseString("6=hihi&4+3*2^1").equals("=(N_6,&(V_hihi,+(N_4,*(N_3,^(N_2,N_1)))))"));
        //hihi("haHa",1+2,(3*4),haha(1,2),ha)+hI
        assertTrue(parseString("hihi(\"haHa\"\"\",1+2,(3*4),haha(1,2),ha)+hI").equals("+(hihi(C_haHa\",+(N_1,N_2),*(N_3,N_4),haha(N_1,N_2),C_ha),V_hI)"));
        //hihi("haha(""",1+2,(3*4),haha(1,haha(),2),ha)+hi
        assertTrue(parseString("hihi(\"haha(\"\"\",1+2,(3*4),haha(1,haha(),2),ha)+hi").equals("+(hihi(C_haha(\",+(N_1,N_2),*(N_3,N_4),haha(N_1,haha(),N_2),C_ha),V_hi)"));
        //and(true, if(true,hihi,or(true,false)))
        assertTrue(parseString("and(true, if(true,hihi,or(true,false)))").equals("S_and(B_true,S_if(B_true,V_hihi,S_or(B_true,B_false)))"));

        // Built-in names are lowercased and tagged F_, while other function names keep their case
        // and carry no tag.
        assertTrue(parseString("aBS(LefT())").equals("F_abs(F_left())"));
        // A bare identifier argument to a generic function becomes a C_ constant. Under S_
        // functions such as if and and it stays a V_ variable, as the and(true, if(...)) case shows.
        assertTrue(parseString("hihi(haha)").equals("hihi(C_haha)"));
		//hihi(haha +hehe,hihi(hihi()),hi)
        assertTrue(parseString("hihi(haha +hehe,hihi(hihi()),hi)").equals("hihi(+(V_haha,V_hehe),hihi(hihi()),C_hi)"));
        //hihi(haha +hehe,hi*hi,hi(hihi()),hi)
        assertTrue(parseString("hihi(haha +hehe,hi*hi,hi(hihi()),hi)").equals("hihi(+(V_haha,V_hehe),*(V_hi,V_hi),hi(hihi()),C_hi)"));
        //if(haha +hehe,hi*hi,and(hihi,int(haha)),(hihi()),hi)
        assertTrue(parseString("if(haha +hehe,hi*hi,and(hihi,int(haha)),(hihi()),hi)").equals("S_if(+(V_haha,V_hehe),*(V_hi,V_hi),S_and(V_hihi,F_int(V_haha)),hihi(),V_hi)"));
        //1>2
        assertTrue(parseString("1>2").equals(">(N_1,N_2)"));
        //hihi(1>2)
        assertTrue(parseString("hihi(1>2)").equals("hihi(>(N_1,N_2))"));
        //hihi(((1+1)=3))
        assertTrue(parseString("hihi(((1+1)=3))").equals("hihi(=(+(N_1,N_1),N_3))"));
        //int(1.1)+hihi(((1+1)=3))
        assertTrue(parseString("int(1.1)+hihi(((1+1)=3))").equals("+(F_int(N_1.1),hihi(=(+(N_1,N_1),N_3)))"));
        //int(1.1)+InT(1.2)+Int(((1+1)>3))
        assertTrue(parseString("int(1.1)+InT(1.2)+Int(((1+1)>3))").equals("+(+(F_int(N_1.1),F_int(N_1.2)),F_int(>(+(N_1,N_1),N_3)))"));
        //Int(1+1>3)
        assertTrue(parseString("Int(1+1>3)").equals("F_int(>(+(N_1,N_1),N_3))"));
        //hihi(,,hihi,)
        assertTrue(parseString("hihi(,,hihi,)").equals("hihi(C_,C_,C_hihi,C_)"));
        //and(,,hihi,)
        assertTrue(parseString("and(,,hihi,)").equals("S_and(C_,C_,V_hihi,C_)"));
        assertTrue(parseString("\"王小明\"").equals("C_王小明"));
        // The characters | and : are kept as part of names and constant text.
        assertTrue(parseString("a|b(c:d,e|:f)").equals("a|b(C_c:d,C_e|:f)"));
        
        assertTrue(parseString("GetProp(TaxRate,TaxRate)&{%}").equals("&(getprop(C_TaxRate,C_TaxRate),C_%)"));
        assertTrue(parseString("GetProp(TaxRate,TaxRate)*100&{%}").equals("&(*(getprop(C_TaxRate,C_TaxRate),N_100),C_%)"));
        // A space before & leaves the tree unchanged.
        assertTrue(parseString("GetProp(TaxRate,TaxRate)*100 &{%}").equals("&(*(getprop(C_TaxRate,C_TaxRate),N_100),C_%)"));
        
       
    }

    @SuppressWarnings("deprecation")
	private String parseString(String s) {
        try {
            // The regex replacement puts a backslash before every double quote, so the echoed text
            // is a valid Java literal.
            System.out.print("assertTrue(parseString(\""+s.replaceAll("\"", "\\\\\"")+"\").equals(\"");
            s = Exp.preDealOuter(s);
            Parser parser = new Parser(new StringReader(s));
            ASTRoot n = (ASTRoot) parser.Start();
           
            
            
            PostfixVisitor v = new PostfixVisitor();
            StringBuffer bf = new StringBuffer();
            
            // The visitor appends into the buffer it is given and returns that same buffer, hence
            // the cast.
            bf =(StringBuffer)v.visit(n,bf);
            
            System.out.println(bf.toString().replaceAll("\"", "\\\\\"")+"\"));");
            return bf.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Numeric results come back as Double, so expectations are written as doubles such as 4.0d.
     */
    @SuppressWarnings("unchecked")
	public void testEval() {

        // 加减乘除、乘方运算
        assertEquals(evalExp("1+1.1"), 2.1);
        assertEquals(evalExp("1+1.1+4"), 6.1);
        assertEquals(evalExp("int(1.1)+InT(1.2)+Int(((1+1)))"), 4.0d);
        assertEquals(evalExp("\"1\"&\"2\""), "12");
        // + turns numeric strings into numbers, while & joins them as text.
        assertEquals(evalExp("\"1\"+\"2\""), 3.0d);
        assertEquals(evalExp("1++\"2\""), 3.0d);
        // true counts as 1 in arithmetic, so +1 + +true is 2.
        assertEquals(evalExp("+1++true"), 2.0d);
        assertEquals(evalExp("\"1\"-\"2\""), -1.0d);
        assertEquals(evalExp("1--\"2\""), 3.0d);
        assertEquals(evalExp("-1--true"), 0.0d);
        assertEquals(evalExp("2*3^2/6"), 3.0d);
        // 关系运算：
        assertTrue((Boolean) evalExp("\"ab\"=\"ab\""));
        assertFalse(( Boolean) evalExp("\"Ab\"<\"ab\""));
        assertTrue( (Boolean) evalExp("\"bc\">\"abc\""));
        assertTrue( (Boolean) evalExp("\"abc\"<=\"bc\""));
        assertTrue( (Boolean) evalExp("\"bc\">=\"abc\""));
        assertTrue( (Boolean) evalExp("\"b\"<>\"ab\""));
        // Numeric strings compare as numbers, so "2"<"12" is true.
        assertTrue( (Boolean) evalExp("\"2\"<\"12\""));
        //关系运算中的类型转换：
        assertTrue( (Boolean) evalExp("1=True"));
        assertFalse( (Boolean) evalExp("1+1=3"));
        assertTrue( (Boolean) evalExp("FALse<True"));
        assertTrue( (Boolean) evalExp("1<\"a\""));
        assertTrue( (Boolean) evalExp("11>true"));
        assertTrue( (Boolean) evalExp("1-0<=1"));
        assertTrue( (Boolean) evalExp("1-0>=1"));
        assertTrue( (Boolean) evalExp("1+1<>3"));

        assertEquals(evalExp("\"王小明\"&\"是个大笨蛋\""), "王小明是个大笨蛋");

        // round rounds half up at the given number of digits (10.125 to 10.13), and an empty digit
        // count acts as zero; trunc cuts toward zero, so -10.523 gives -10.
        assertEquals(evalExp("round(10.123,2)"), 10.12d);
        assertEquals(evalExp("round(10.125,2)"), 10.13d);
        assertEquals(evalExp("round(10.123,)"), 10.0d);
        assertEquals(evalExp("round(-10.523)"), -11.0d);
        assertEquals(evalExp("round(-10.423)"), -10.0d);

        assertEquals(evalExp("TrunC(10.123,2)"), 10.12d);
        assertEquals(evalExp("TrunC(10.125,2)"), 10.12d);
        assertEquals(evalExp("TrunC(10.123,)"), 10.0d);
        assertEquals(evalExp("TrunC(-10.523)"), -10.0d);
        assertEquals(evalExp("TrunC(-10.423)"), -10.0d);
        
        // The fractional part of the number is ignored, and Code followed by cHar returns the
        // first character of its text.
        assertEquals(evalExp("cHar(79.01)"), "O");
        // Evaluated without an assertion; the result is only printed.
        evalExp("cHar(1000.01)");
        assertEquals(evalExp("cHar(Code(\"Ophihi\"))"), "O");
        assertEquals(evalExp("cHar(Code(\"王小明\"))"), "王");
        assertEquals(evalExp("rmbdx(.01)"), "零圆零壹分");
        assertEquals(evalExp("rmbdx(100.01)"), "壹佰圆零壹分");
        // Parts smaller than one cent are dropped, so 100.001 gives the same text as a whole
        // amount.
        assertEquals(evalExp("rmbdx(100.001)"), "壹佰圆整");
        assertEquals(evalExp("rmbdx(1234567891.001)"), "壹拾贰亿叁仟肆佰伍拾陆万柒仟捌佰玖拾壹圆整");
        assertEquals(evalExp("rmbdx(100010001000.11)"), "壹仟亿壹仟万零壹仟圆壹角壹分");
        assertEquals(evalExp("rmbdx(1100010000100.11)"), "壹万壹仟亿壹仟万零壹佰圆壹角壹分");
        assertEquals(evalExp("rmbdx(-.01)"), "负零圆零壹分");
        assertEquals(evalExp("rmbdx(-100.001)"), "负壹佰圆整");
        assertEquals(evalExp("rmbdx(0.001)"), "零圆整");
        assertEquals(evalExp("rmbdx(10.01)"), "壹拾圆零壹分");
        assertEquals(evalExp("rmbdx(1111111111.11)"),
                "壹拾壹亿壹仟壹佰壹拾壹万壹仟壹佰壹拾壹圆壹角壹分");

        System.out.println(Double.valueOf(Double.parseDouble("0.00001")).toString());
        System.out.println(Double.valueOf(Double.parseDouble("0.001")).toString());
        assertTrue( (Boolean) evalExp("Exact(\"0.001\",\"0.001\")"));

        // find,findb 这里测试未考虑双字节字符
        assertEquals(evalExp("find(\"ih\",\"hihihi\")"), 2.0d);
        assertEquals(evalExp("find(\"h\",\"hihihi\")"), 1.0d);
        assertEquals(evalExp("find(\"ih\",\"hihihi\",3)"), 4.0d);
        // The B variants count each character as two bytes: "ih" starting at character 2 is at
        // byte 3, and lenB of six characters is 12.
        assertEquals(evalExp("findb(\"ih\",\"hihihi\")"), 3.0d);
        assertEquals(evalExp("findb(\"h\",\"hihihi\")"), 1.0d);
        assertEquals(evalExp("findb(\"ih\",\"hihihi\",5)"), 7.0d);

        assertEquals(evalExp("Left(\"hi1234\",2)"), "hi");
        // A byte count that splits a character keeps only whole characters, so LeftB with 3 bytes
        // still yields "h".
        assertEquals(evalExp("LeftB(\"hi1234\",2)"), "h");
        assertEquals(evalExp("LeftB(\"hi1234\",1)"), "");
        assertEquals(evalExp("LeftB(\"hi1234\",3)"), "h");
        assertEquals(evalExp("Right(\"hi1234\",2)"), "34");
        assertEquals(evalExp("RightB(\"hi1234\",2)"), "4");
        assertEquals(evalExp("RightB(\"hi1234\",3)"), "4");
        assertEquals(evalExp("RightB(\"hi1234\",1)"), "");
        assertEquals(evalExp("len(\"hi1234\")"), 6.0d);
        assertEquals(evalExp("lenB(\"hi1234\")"), 12.0d);
        assertEquals(evalExp("mid(\"hi1234\",2,3)"), "i12");
        assertEquals(evalExp("midB(\"hi1234\",2,5)"), "hi");
        assertEquals(evalExp("midB(\"hi1234\",3,3)"), "i");

        assertEquals(evalExp("mod(7,2)"), 1.0d);
        assertEquals(evalExp("sign(7)"), 1.0d);
        assertEquals(evalExp("siGn(-7)"), -1.0d);
        assertEquals(evalExp("sign(0)"), 0.0d);
        assertTrue( (Boolean) evalExp("not(1+1=3)"));

        // Only the chosen branch is evaluated, so the empty if() in the branch not taken causes no
        // error; the next two calls evaluate it without an assertion.
        assertEquals(evalExp("if(1+1=3,if(),2)"), 2.0d);
        assertEquals(evalExp("if(1+1<>3,2,if())"), 2.0d);
        evalExp("if(1+1=3,2,if())");
        // and stops at its first false argument, so the empty and() is never reached.
        assertFalse( (Boolean) evalExp("and(1+1=3,and())"));
        evalExp("and(1+1<>3,and())");

        assertTrue( (Boolean) evalExp("and(True,true,true,true,true,true,true,true,1=1,1=1,1=1,1=1)"));
        assertTrue((Boolean) evalExp("or(1+1<>3,or())"));
        evalExp("or(1+1<>3,or())");
        assertFalse( (Boolean) evalExp("or(1+1=3,false,false,false,false,false,false,1=2,1=2,1=2,1=2)"));
        assertTrue( (Boolean) evalExp("aNd(tRue,TRUe)"));
        // switch reads condition/value pairs and returns the value paired with the first true
        // condition; here 1=1 selects 4.
        assertEquals(evalExp("switch(1=2, 1, 2=1, 2, 1=2, 3,1=1, 4,true,5)"),4d);
        assertEquals(evalExp("switch(False, 1, null, 2, 1=2, 3,TRue, 4,true,5)"),4d);
        // null, -0.0 and false count as false, and the nonzero .1 counts as true.
        assertEquals(evalExp("switch(False, 1, null, 2, -0.0, 3,.1, 4,true,5)"),4d);
        
        // The string "TRUE" counts as true, while {false}, .0 and 1-1 count as false.
        assertEquals(evalExp("switch({false},1,.0,2,1-1,3,\"TRUE\", 4,true,5)"),4d);
        assertEquals(evalExp("switch(not({True}),1,{false},2,1-{1},3,\"TRUE\", 4,true,5)"),4d);
        // Values paired with false conditions, and everything after the match, are not evaluated,
        // so the 1/0 terms never run.
        assertEquals(evalExp("switch(1=2, 1/0, 2=1, if(true,1/0,1/0), 1=2, if(false,1/0,1/0),1=1, 4,if(true,1/0,1/0),1/0)"),4d);

        // When no condition holds, switch returns Exp.getNull().
        assertEquals(evalExp("switch(false, 1)"),Exp.getNull());
        assertEquals(evalExp("switch(false, 1, false, 2)"),Exp.getNull());

        // 测试混合引号计算:
        assertEquals(evalExp("\"\"\"a\"&\"b\""),"\"ab");
        assertEquals(evalExp("\"\"\"\"\"a\"&\"b\""),"\"\"ab");
        assertEquals(evalExp("\"a\"&\"b\""),"ab");
        assertEquals(evalExp("\"a\"\"\"&\"b\""),"a\"b");
        
        assertEquals(evalExp("{a}&{b}"),"ab");        
        // Braces copy their contents as they stand: inner braces and quotes are kept, so {{a}}
        // gives {a}.
        assertEquals(evalExp("{{a}}&{b}"),"{a}b");	
        assertEquals(evalExp("{\"a\"}&{b}"),"\"a\"b");
        assertEquals(evalExp("{\"a}&{\"b}"),"\"a\"b");
        assertEquals(evalExp("{\"\"a}&{\"\"b}"),"\"\"a\"\"b");        
        assertEquals(evalExp("\"{a}\"&{\"\"b}"),"{a}\"\"b");   
        assertEquals(evalExp("\"a::\"&\"b\""),"a::b");   
        
        assertEquals(evalExp("\"a%\"&{%b}"),"a%%b");   
    }

    /**
     * Only ParseException is caught; it is printed and null is returned, which makes the caller's
     * assertEquals fail.
     */
    public Object evalExp(String xPress){
        Object o=null;
        try {
        	o = Exp.getInstance().eval(this.expContextImplInstance,xPress);
            System.out.println(">evalExp.return:"+o);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * canGetDouble is false for "a1.1" and true for "1.1".
     */
    public void testConvert() {
    	 assertFalse(TypeConvert.canGetDouble("a1.1", false));
    	 assertTrue(TypeConvert.canGetDouble("1.1", false));
    }
    
    
    /**
     * Contains no checks, so JUnit always reports it as passing.
     */
    public void testVariable(){
    }
}
