/*
 * Declares two actions that return bytes: one given the client context, one given raw request
 * bytes.
 */
package yigo.soa.mid.dispatch;

import com.bokesoft.myerp.common.intf.IContext;

public interface MidHandler {

	//客户端接口
	public byte[] doAction(IContext contexClient) throws Throwable;
	//普通服务端接口
	public byte[] doAction(byte[] data) throws Throwable;

}
