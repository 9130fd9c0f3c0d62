// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.BillMidBiz;

import com.bokesoft.myerp.common.RefParameter;
import com.bokesoft.myerp.common.datatype.BKDate;
import com.bokesoft.myerp.common.intf.Factories;
import com.bokesoft.myerp.common.intf.IMMessageImpl;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

/** The internal messages: each call goes to the store the settings name under intf.IMMessageImpl. */
public class MMessage {
	private static IMMessageImpl impl() {
		return (IMMessageImpl) Factories.create("intf.IMMessageImpl");
	}

	public static boolean doInit(MBillContext context) throws Throwable {
		return impl().init(context);
	}

	public static boolean doDeleteMessage(MBillContext context, int msgID, Boolean recover, Object sendDelete) throws Throwable {
		return impl().deleteMessage(context, msgID, recover, sendDelete);
	}

	public static int doGetMessageID(MBillContext context, int msgType, String body) throws Throwable {
		return impl().getMessageID(context, msgType, body);
	}

	public static int doGetNewMessageCount(MBillContext context) {
		return impl().getNewMessageCount(context);
	}

	public static String doGetNewMessageList(MBillContext context) {
		return impl().getNewMessageList(context);
	}

	public static BKRowSet doGetMessageList(MBillContext context, int requestFlag) throws Throwable {
		return impl().getMessageList(context, requestFlag);
	}

	public static int doGetSendMessageRela(MBillContext context, Long msgID, RefParameter<Integer[]> receiveUserIDs,
			RefParameter<Boolean[]> received, BKDate[] receiveDates) throws Throwable {
		return impl().getSendMessageRela(context, msgID, receiveUserIDs, received, receiveDates);
	}

	public static int doGetNewMessageNumber(MBillContext context) throws Throwable {
		return impl().getNewMessageNumber(context);
	}

	public static int getMsgVersion() {
		return impl().getMsgVersion();
	}

	public static boolean doOpenMessage(MBillContext context, int msgID) throws Throwable {
		return impl().openMessage(context, msgID);
	}

	public static int doSendMessage(MBillContext context, Integer[] receiveUserIDs, BKDate sendDate, int msgType, String topic,
			String body) {
		return impl().sendMessage(context, receiveUserIDs, sendDate, msgType, topic, body);
	}

	public static boolean doSendMessageAppend(MBillContext context, int msgID, RefParameter<Integer[]> receiveUserIDs) {
		return impl().sendMessageAppend(context, msgID, receiveUserIDs);
	}

	public static BKRowSet doGetMessageByID(MBillContext context, int id) {
		return impl().getMessageByID(context, id);
	}

	public static BKRowSet doSelectCheckID(MBillContext context, String sql) {
		return impl().selectCheckID(context, sql);
	}
}
