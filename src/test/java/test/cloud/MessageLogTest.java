package test.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bokesoft.myerp.common.datatype.BKDate;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.mid.BillMidBiz.MLogTimer;

import org.junit.Test;

import test.TestContext;

/** T10: the messages and the log, through TestMMessage2 and TestMLogMng2 handing on to MMessage and MLogMng. */
public class MessageLogTest {
	@Test
	public void messagesInSequence() throws Throwable {
		IContext ctx = TestContext.login();
		TestMMessage2 m = new TestMMessage2();
		ctx.getEnv().setOperatorID(9801);
		int id = m.sendMessage(ctx, new Integer[] { 9802, 9803 }, new BKDate(), 0, "topic", "body");
		ctx.getEnv().setOperatorID(9802);
		assertEquals(1, m.getNewMessageCount(ctx));
		assertEquals(String.valueOf(id), m.getNewMessageList(ctx));
		BKRowSet received = m.getMessageList(ctx, 1);
		received.bkFirst();
		assertEquals(9802, received.bkGetInt("receiveuserid"));
		assertTrue(m.openMessage(ctx, id));
		BKRowSet msg = m.getMessageByID(ctx, id);
		msg.bkFind("receiveuserid=9802", 0, 1, 1);
		assertEquals(1, msg.bkGetInt("receivereview"));
		assertTrue(m.deleteMessage(ctx, id, false, null));
		assertEquals(0, m.getNewMessageCount(ctx));
		ctx.close();
	}

	@Test
	public void logSettings() throws Throwable {
		String out = test.StdOut.of(() -> TestMLogMng.main(null));
		assertTrue(out, out.endsWith("------>The Results are:\n0\n7\n5000\n"));
		MLogTimer timer = MLogTimer.getInstance(TestContext.login().getEnv());
		new TestMLogMng2().loadSettings(timer);
		assertEquals(5000, timer.getMaxRecords());
	}
}
