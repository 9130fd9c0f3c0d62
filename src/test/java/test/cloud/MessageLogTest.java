/*
 * Exercises two message stores and the log settings, switching the operator id on one login's Env
 * to act as sender, recipient or outsider. messagesInSequence follows one message from sending
 * through reading to deletion. cloudMessages adds list filtering, recovery rights, per-recipient
 * dates and appending a recipient. Each step depends on the state the one before it leaves, so the
 * order of calls within a test matters.
 */
package test.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bokesoft.myerp.common.RefParameter;

import com.bokesoft.myerp.common.datatype.BKDate;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.exception.BKError;
import com.bokesoft.myerp.mid.BillMidBiz.MLogTimer;

import org.junit.Test;

import test.TestContext;

/** T10: the messages and the log, through TestMMessage2 and TestMLogMng2 handing on to MMessage and MLogMng. */
public class MessageLogTest {
	@Test
	public void messagesInSequence() throws Throwable {
		IContext ctx = TestContext.login();
		TestMMessage2 m = new TestMMessage2();
		// Operator 9801 sends to 9802 and 9803. The returned id is the message the later steps
		// look for.
		ctx.getEnv().setOperatorID(9801);
		int id = m.sendMessage(ctx, new Integer[] { 9802, 9803 }, new BKDate(), 0, "topic", "body");
		ctx.getEnv().setOperatorID(9802);
		// Right after sending, recipient 9802 is expected to have exactly one unread message.
		assertEquals(1, m.getNewMessageCount(ctx));
		assertEquals(String.valueOf(id), m.getNewMessageList(ctx));
		BKRowSet received = m.getMessageList(ctx, 1);
		received.bkFirst();
		assertEquals(9802, received.bkGetInt("receiveuserid"));
		assertTrue(m.openMessage(ctx, id));
		BKRowSet msg = m.getMessageByID(ctx, id);
		// Positions the row set on the recipient's own row among all recipients of the message.
		msg.bkFind("receiveuserid=9802", 0, 1, 1);
		// receivereview is expected to be 1 once openMessage has run for that recipient.
		assertEquals(1, msg.bkGetInt("receivereview"));
		assertTrue(m.deleteMessage(ctx, id, false, null));
		assertEquals(0, m.getNewMessageCount(ctx));
		ctx.close();
	}

	/** TestMMessage: a list holds the user's own messages less the deleted ones; opening reads one; all recipients and dates come back. */
	@Test
	public void cloudMessages() throws Throwable {
		IContext ctx = TestContext.login();
		TestMMessage m = new TestMMessage();
		ctx.getEnv().setOperatorID(9811);
		// With nine recipients, getSendMessageRela later reports 9 and fills all nine date slots.
		int id = m.sendMessage(ctx, new Integer[] { 9812, 9813, 9814, 9815, 9816, 9817, 9818, 9819, 9820 }, new BKDate(), 0, "t", "b");
		int other = m.sendMessage(ctx, new Integer[] { 9813 }, new BKDate(), 0, "t", "b");
		ctx.getEnv().setOperatorID(9812);
		assertTrue(m.getMessageList(ctx, 1).bkFind("headid=" + id, 0, 1, 1));
		// The second message goes only to 9813, so 9812's list must not show it.
		assertFalse(m.getMessageList(ctx, 1).bkFind("headid=" + other, 0, 1, 1));
		m.openMessage(ctx, id);
		assertEquals(0, m.getNewMessageCount(ctx));
		m.deleteMessage(ctx, id, false, null);
		assertFalse(m.getMessageList(ctx, 1).bkFind("headid=" + id, 0, 1, 1));
		ctx.getEnv().setOperatorID(9830);
		// 9830 received nothing, so recovering the message as 9830 must throw BKError. The empty
		// catch is the passing case.
		try {
			m.deleteMessage(ctx, id, true, null);
			fail("recovered by a user who did not receive it");
		} catch (BKError e) {
		}
		ctx.getEnv().setOperatorID(9811);
		BKDate[] dates = new BKDate[9];
		// The dates array is sized to the recipient count, and a set dates[8] shows the last slot
		// was filled.
		assertEquals(9, m.getSendMessageRela(ctx, (long) id, new RefParameter<Integer[]>(), new RefParameter<Boolean[]>(), dates));
		assertNotNull(dates[8]);
		// Appends recipient 9821 to the second message, which must then appear in 9821's list.
		m.sendMessageAppend(ctx, other, new RefParameter<Integer[]>(new Integer[] { 9821 }));
		ctx.getEnv().setOperatorID(9821);
		assertTrue(m.getMessageList(ctx, 1).bkFind("headid=" + other, 0, 1, 1));
		ctx.close();
	}

	@Test
	public void logSettings() throws Throwable {
		String out = test.StdOut.of(() -> TestMLogMng.main(null));
		// The printed results must end with 0, 7 and 5000. The 5000 is also the maximum record
		// count the timer reports after loadSettings.
		assertTrue(out, out.endsWith("------>The Results are:\n0\n7\n5000\n"));
		MLogTimer timer = MLogTimer.getInstance(TestContext.login().getEnv());
		new TestMLogMng2().loadSettings(timer);
		assertEquals(5000, timer.getMaxRecords());
	}
}
