// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.intf;

import com.bokesoft.myerp.common.RefParameter;
import com.bokesoft.myerp.common.datatype.BKDate;
import com.bokesoft.myerp.common.rowset.BKRowSet;

/** The internal messages' store (intf.IMMessageImpl), as MMessage hands it on. */
public interface IMMessageImpl {
	boolean init(IContext context) throws Throwable;

	boolean deleteMessage(IContext context, int msgID, Boolean recover, Object sendDelete) throws Throwable;

	int getMessageID(IContext context, int msgType, String body) throws Throwable;

	int getNewMessageCount(IContext context);

	String getNewMessageList(IContext context);

	BKRowSet getMessageList(IContext context, int requestFlag) throws Throwable;

	int getSendMessageRela(IContext context, Long msgID, RefParameter<Integer[]> receiveUserIDs, RefParameter<Boolean[]> received,
			BKDate[] receiveDates) throws Throwable;

	int getNewMessageNumber(IContext context) throws Throwable;

	int getMsgVersion();

	boolean openMessage(IContext context, int msgID) throws Throwable;

	int sendMessage(IContext context, Integer[] receiveUserIDs, BKDate sendDate, int msgType, String topic, String body);

	boolean sendMessageAppend(IContext context, int msgID, RefParameter<Integer[]> receiveUserIDs);

	BKRowSet getMessageByID(IContext context, int id);

	BKRowSet selectCheckID(IContext context, String sql);
}
