/*
 * Initialises the application with a startup adapter that names the service and server, sets the
 * DSN on the global Env, then loads the menu root and the subsystem menus. Other tests call
 * testLogin before using App.getGlobalEnv.
 */
package test.api;

import com.bokesoft.myerp.applite.MDIMainObject;
import com.bokesoft.myerp.common.intf.IStartupAdapter;
import com.bokesoft.myerp.core.App;

public class TestLogin {

	public static void main(String[] args) throws Throwable {
	
		testLogin();
	}
	
    public static final void testLogin() throws Throwable {
        
        // The adapter ignores subsystem entries and supplies no bill UI form, so only its service
        // and server values take effect.
        App.init(new IStartupAdapter() {
            
            @Override
            public String getService() {
                return "map";
            }
            
            @Override
            public String getServer() {
                return "localhost:8089";
            }
            
            @Override
            public void handleSubsysEntry(String sText, String sEntryName)
                    throws Throwable {

            }
            
            @Override
            public Object getBillUIForm(String tableKey) {
                return null;
            }
        });
        
        // The DSN is set after App.init has created the global Env and before the menus are
        // loaded.
        App.getGlobalEnv().setDSN("SANYDMS");

        MDIMainObject mdi = new MDIMainObject();
        
        mdi.loadMenuRoot();
        
        mdi.loadSubsysMenu();
    }
}
