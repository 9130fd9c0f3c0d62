/*
 * JUnit TestCase with three methods that call the middle tier through Request. main runs only
 * testFirst. testFirst asks a fixed local server for corporation info from the DSN and prints the
 * returned string. testUTF8InRowset queries CP_Mtl locally and prints the rowset. testArrayPara
 * sends array and in/out parameters to LoadSuperItemData and copies the values written back into
 * local lists.
 */
package test.ui;

import com.bokesoft.myerp.common.DataConstant;
import com.bokesoft.myerp.common.DebugUtil;
import com.bokesoft.myerp.common.MidClassName;
import com.bokesoft.myerp.common.MidMethodName;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.midproxy.Request;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.core.App;
import com.bokesoft.myerp.core.BKMSysBase;
import com.bokesoft.myerp.exception.BKException;

import java.util.ArrayList;

import junit.framework.TestCase;

public class TestCallMid extends TestCase
{
	public static void main(String[] args)
	{
		new TestCallMid().testFirst();
	}
	
	/**
	 * env and envValue hold four separator-delimited slots that pair by position, e.g. DBType with
	 * 0, and DBUserName and DBPassword with empty values.
	 */
	String env=DataConstant.STR_SEPARATOR+"DBType"+DataConstant.STR_SEPARATOR+"DBUserName"+DataConstant.STR_SEPARATOR+"DBPassword";
	String envValue="DSN=myerp"+DataConstant.STR_SEPARATOR+0+DataConstant.STR_SEPARATOR+""+DataConstant.STR_SEPARATOR+"";

	public void testFirst()
	{
		try {		
			Request r=new Request(MidClassName.BKMSYSBASE_SYSDSN, MidMethodName.GetCorpInfoFromDSN, App.getGlobalEnv(), false);
			r.setServer("localhost:8089");
			// Declares a string return slot, which getReturnValue reads after request().
			r.addReturnString();
			r.request();
			DebugUtil.debug(r.getReturnValue());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	public void testUTF8InRowset()
	{
		try {
			Env env=new Env("","");
			// The rowset is queried directly via BKMSysBase; the Request built below is not sent.
			BKRowSet rst=BKMSysBase.SysDBQuery_DBQuery("select * from CP_Mtl", false, true, 0,env);
			
			Request r=new Request(MidClassName.BKMItemDBProcess_CForItemService,MidMethodName.LoadSuperItemData,env,false);
			r.setServer("");
			DebugUtil.debug(rst);			

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	public void testArrayPara()
	{

		int lMarkID=0;
		
		try{
			ArrayList<BKRowSet> aRst = new ArrayList<BKRowSet>();
			ArrayList<Integer> alRet = new ArrayList<Integer>();
			String[] asSQL = new String[1];
			// The tleft/tright comparisons select items whose nested-set range encloses item
			// 10001, i.e. that item and its ancestors, for corporation 1000, ordered by ID.
			asSQL[0] = "select CP_MTL.ID,CP_MTL.TLEFT,CP_MTL.TRIGHT,CP_MTL.LEVEL,CP_MTL.PARENTID,CP_MTL.NODETYPE,CP_MTLDTL.STATUS,CP_MTL.CODE,CP_MTL.NAME from CP_MTL left join CP_MTLDTL on CP_MTL.ID=CP_MTLDTL.ID "+
				       " where CP_MTL.ID in (select id from CP_MTL where tleft <= (select tleft from CP_MTL where id=10001) and tright >= (select tright from CP_MTL where id=10001) and  <dbrights>) and CP_MTLDTL.CORPID=1000 "+
				       " order by CP_MTL.ID";
	        Env env=new Env("","");
	        Request r=new Request(MidClassName.BKMItemDBProcess_CForItemService,MidMethodName.LoadSuperItemData,env,false);
	        r.setServer("");
	        r.addPara(0, "Material");//sFactPreFix
	        r.addPara(1, asSQL.length);//lChildRstCount
	        r.addPara(2, asSQL);//aasSQL
	        // Parameters 3, 4 and 5 carry a mode byte and are read back after request() as the
	        // values the server wrote into them.
	        r.addPara(3, new BKRowSet[] {},(byte)1);//aRst
	        r.addPara(4, lMarkID,(byte)2);//lMarkID
	        r.addPara(5, new Integer[] {},(byte)1);
	        r.addPara(6,"CP_Material");
	        r.request();
	        //get value of returnvalue
	        BKRowSet[] rsts=(BKRowSet[])r.getParaValue(3);
	        for(int i=0,length=rsts.length;i<length;i++)
	        	aRst.add(rsts[i]);
	        lMarkID=(Integer)r.getParaValue(4);
	        Integer[] ints=(Integer[])r.getParaValue(5);
	        for(int i=0,length=ints.length;i<length;i++)
	        	alRet.add(ints[i]);

	    }
		catch(Throwable e){
			// Runtime exceptions pass through unchanged. Anything else is converted by
			// BKException.dealEx and thrown, which must be unchecked since the method declares no
			// throws.
			if(e instanceof RuntimeException)
				throw (RuntimeException)e;

			throw BKException.dealEx(e);
		}
	
	}
}
