/*
 * Logs in, loads the Operator object with ID=1 through the UI-side DAO built on the session Env,
 * prints the NAME of each bean in table 1 and gives every bean the same new name, then saves. An
 * error is rethrown, so System.exit runs only after a successful save.
 */
package test.api;

import com.bokesoft.myerp.billui.dao.YIGODao;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.om.dao.YIGOBean;

import java.util.ArrayList;

import test.TestContext;

public class TestUIDao {

	public static void main(String[] args) throws Throwable {

		IContext context = null;
		try {
			context = TestContext.login();
			
			YIGODao dao = new YIGODao(context.getEnv());
			dao.loadObject("Operator", "ID=1");
			
			ArrayList<YIGOBean> beans = dao.findBeanByFilter(1, "");
			
			for(YIGOBean bean : beans){
				System.err.println(">>" + bean.get("NAME"));
				bean.set("NAME", "系统管理员_DAO_UI");
			}
			
			dao.saveObject();	
			
		} catch (Throwable e) {
			throw e;
		}
		// Exits only after success, so a rethrown error leaves main.
		System.exit(0);
		
	}

}
