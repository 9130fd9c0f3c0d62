/*
 * Runs the MDI client in web mode with the default request type. It initialises WebFilter, clears
 * the JCentererDialog viewer manager, turns session use off and debug on, and registers an
 * MDIMainObjectTest. Then it runs with "WEB-1.6". Unlike the other launchers it has no try/catch,
 * so startup exceptions leave main uncaught.
 */
package test.ui;

import com.bokesoft.myerp.applite.MDIMain;
import com.bokesoft.myerp.common.DataConstant;
import com.bokesoft.myerp.common.midproxy.Request;
import com.bokesoft.myerp.common.midproxy.RequestType;
import com.bokesoft.myerp.common.ui.JCentererDialog;
import com.bokesoft.myerp.core.App;
import com.bokesoft.myerp.mid.web.util.WebFilter;

public class MDIMain4Web extends MDIMain {


	private static final long serialVersionUID = 1L;


	public static void main(String[] args) {
				
			Request.TYPE = RequestType.DEFAULT;/*此处需要修改*/
			
			WebFilter.init();
			JCentererDialog.setViewerMgr(null);
			
			DataConstant.USESESSION = false;
			DataConstant.ISDEBUG = true;
			MDIMain4Web myerp = new MDIMain4Web();
			myerp.mdiMainObj = new MDIMainObjectTest(myerp);
			//此行代码可能会遗忘
			App.setViewerMgr(myerp.mdiMainObj);
			
			myerp.runAsApplication("WEB-1.6");	
		
	}
	

	private MDIMain4Web() {
		super();
	}
	
	
}
