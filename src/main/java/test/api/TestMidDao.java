/*
 * Logs in, loads a bill through the mid-tier DAO with a number filter, and prints each bean of
 * table 1; when there are none it creates one with a random number, today's date and the operator
 * as maker. The object is then saved and the context completed, or marked failed and the error
 * rethrown; the context is closed in both cases.
 */
package test.api;

import com.bokesoft.myerp.common.DateUtil;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.dao.YIGODao;
import com.bokesoft.myerp.om.dao.YIGOBean;

import java.util.ArrayList;
import java.util.UUID;

import test.TestContext;

public class TestMidDao {

	public static void main(String[] args) throws Throwable {

		IContext context = null;
		try {

			//使用Yigo系统登录
			context = TestContext.login();
			YIGODao dao = new YIGODao((MBillContext)context);

			dao.loadObject("Test", 1, "No like 'TEST000000'");
			
			ArrayList<YIGOBean> beans = dao.findBeanByFilter(1, "");
			
			if(beans.size()!=0){
				for(YIGOBean bean : beans){
					System.err.println(">>" + bean.get("No"));
				}
			}else{
				YIGOBean bean = dao.newBean(1);
				bean.set("No", UUID.randomUUID().toString());
				bean.set("BillDate", DateUtil.getCurrDate());	
				bean.set("Maker", context.getEnv().getOperatorID());
			}
			
			dao.saveObject();	
			
			// setComplete is reached only when saveObject returned without throwing.
			context.setComplete();

		} catch (Throwable e) {
			if (context != null)
				context.setFail();
			throw e;
		} finally {
			if (context != null)
				context.close();
		}
		// Exits only after success, so a rethrown error leaves main.
		System.exit(0);


	}

}
