/*
 * Runs message operations by hand against a logged-in test context and prints a line after each
 * call. Only testGetMessageList carries @Test, so the other test methods run only when called
 * directly, and main calls nothing but init. init sets java.protocol.handler.pkgs so that URLs can
 * use the handlers in com.bokesoft.myerp.protocol, then runs WebFilter.init(); JUnit runs it
 * before each test.
 */
package test.cloud;

import com.bokesoft.myerp.common.ByteUtil;
import com.bokesoft.myerp.common.RefParameter;
import com.bokesoft.myerp.common.datatype.BKDate;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.mid.web.util.WebFilter;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import test.TestContext;

public class TestMMessageTestCase {
	private static TestMMessage t = new TestMMessage();
	
	public static void main(String[] args)
	{
		TestMMessageTestCase t = new TestMMessageTestCase();
		try
		{
			t.init();
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
		
		
	}

	@Before
	public void init(){
		System.setProperty("java.protocol.handler.pkgs", "com.bokesoft.myerp.protocol");
		WebFilter.init();
	}
	
	/**
	 * The returned value is ignored, so the success line prints whenever the call does not throw.
	 */
	public void testSendMsg()
	{
		IContext context=TestContext.login();
		t.sendMessage(context,new Integer[]{1000,5001,7001,8001},new BKDate(new Date()), 2, "测试发送消息头1", "测试发送消息的消息体,Hello World1!");
	
		System.out.println("发送成功");
	}
	
	public void testOpenMsg() throws Throwable
	{
		IContext context=TestContext.login();
		t.openMessage(context, 10300);
		System.out.println("openMessage完成");
	}
	
	public void testGetMsgByID()
	{
		IContext context=TestContext.login();
		t.getMessageByID(context, 10300);
		System.out.println("getMsgByID成功");
	}
	
	public void testSendMsgAppend()
	{
		IContext context=TestContext.login();
		RefParameter<Integer[]> alReceiveUserID=new RefParameter();
		alReceiveUserID.setValue(new Integer[]{1000,3000});
		t.sendMessageAppend(context, 10300, alReceiveUserID);
		System.out.println("sendMessageAppend成功");
	}
	
	@Test
	public void testGetMessageList(){
		IContext context=TestContext.login();
		t.getMessageList(context, 0);
	}
	
	
	/**
	 * Writes rows row4 and row5 of DIS_RESULT, since i takes the values 4 and 5 and the bound 6 is
	 * excluded.
	 */
	public void testSendMsg1() throws Throwable    {
		for (int i = 4; i < 6; i++) {

			TestMMessage.getProvider().setData( "DIS_RESULT", "row"+i, "DATA", "RESULT", "test Hello World"+i);

		}
    }

	/**
	 * The receive-date array has ten slots, and the two RefParameters start with no value.
	 */
	public void testGetSendMessageRela() throws Throwable
	{
		IContext context=TestContext.login();
		RefParameter<Integer[]> alReceiveUserID = new RefParameter();
		RefParameter<Boolean[]> abReceived = new RefParameter();
		BKDate[] adReceiveDate=new BKDate[10];
		int result=t.getSendMessageRela(context, 1353415l, alReceiveUserID, abReceived, adReceiveDate);
		System.out.println(result);
	}
	
	public void testFilter() throws Throwable
	{
		IContext context=TestContext.login();
		t.getMessageID(context, 2, "测试发送消息的消息体,Hello World!");
	}
	
	/**
	 * Reads row 10600 of TESTMSG and prints each family and column, decoding the values as strings
	 * rather than ints.
	 */
	public void testGetMap() throws Throwable {
		HashMap map = (HashMap) TestMMessage.getProvider().getOneRow("TESTMSG",
				"10600");
		
		 if (map != null && map.size() > 0) {
			Map valueMap;
			String columnKey;
			String columnFamily;
			Iterator iKey=map.keySet().iterator();
			 
			while(iKey.hasNext()){
				columnFamily=(String)iKey.next();
				
				valueMap=(Map)map.get(columnFamily);
				Iterator iColumnKey=valueMap.keySet().iterator();
				System.out.println("Column Family包括:"+columnFamily);
				while(iColumnKey.hasNext()){
					 columnKey=(String)iColumnKey.next();
					 System.out.println("\tColumn Key包括:"+columnKey+"\t 值为:"+ByteUtil.toString((byte[])valueMap.get(columnKey)));
				}
			}
		} else {
			System.out.println("无数据返回");
		}
	}
	
	
	public void testDelMsg() throws Throwable
	{
		IContext context=TestContext.login();
		t.deleteMessage(context, 1353200, false, true);
		System.out.println("删除成功");
	}
 
 
}
