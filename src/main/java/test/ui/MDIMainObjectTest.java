/*
 * Main object used by the launchers and test harness; showErrorBox reports any error through
 * UIErrorCenter with a null first argument instead of the inherited behaviour.
 */
package test.ui;

import com.bokesoft.myerp.applite.MDIMain;
import com.bokesoft.myerp.applite.MDIMainObject;
import com.bokesoft.myerp.common.intf.IStartup;
import com.bokesoft.myerp.core.UIErrorCenter;

class MDIMainObjectTest extends MDIMainObject implements IStartup{
	MDIMainObjectTest(MDIMain m) {
		super(m);
	}	
	public void showErrorBox(Throwable ex) {
		UIErrorCenter.report(null,ex);
	}
}
