/*
 * Starts the application, opens the MATER dictionary with a branch filter, and prints the ids of
 * the root's direct children. showChild instead walks siblings depth-first and prints each id
 * through debug.
 */
package test.ui;

import com.bokesoft.myerp.applite.MDIMain;
import com.bokesoft.myerp.common.DebugUtil;
import com.bokesoft.myerp.common.EnumItemMatchMask;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.core.App;
import com.bokesoft.myerp.itemservice.BKDictionarys;
import com.bokesoft.myerp.itemservice.Dictionary;
import com.bokesoft.myerp.itemservice.IDictionary;

import junit.framework.TestCase;

public class TestDictionary extends TestCase{
	public static void test(){
	    MDIMain main = new MDIMain();
	    main.runAsApplication();
		Env env = App.getGlobalEnv();
		// The filter limits items to two branch values, and the last argument is passed as false.
		IDictionary dic = BKDictionarys.getDictInstance(env, "MATER" ,"","#branch =11701 or branch=12100",false);
		load(dic, 0);
	}
	
    public static void load(IDictionary dic, int id) {
    	
   		DebugUtil.debug("---------start--------------------");
   		DebugUtil.debug("----------dic.getID():" + id);
    	
		// Children are fetched under the dictionary's current filter with every match mask, so the
		// listing follows the filter given when the dictionary was created.
		Integer[] childIDs = dic.getChildren(id , dic.getCurFilter(), EnumItemMatchMask.eimmAll);
		System.out.print("size:" + childIDs.length);
		for (Integer childID : childIDs) {
			DebugUtil.debug("----------dic.childID:" + childID);
		}
    }
	
	
	/**
	 * Walks the siblings from id and recurses into the first child of each node that has children.
	 * The loop moves id to its next sibling and ends when hasNext(id) is false.
	 */
	static void showChild(Dictionary dic, int id) {
		while(true){

			debug(dic, id);

			if(dic.hasChild(id)){
				System.out.println("has child!!!!!!!!!!!!!!!");

				Integer[] childIDs = dic.getChildren(id ,null, EnumItemMatchMask.eimmAll);
				// Recursion starts at moveFirstChild only when getChildren returns at least one
				// id, even if hasChild reported children.
				if(childIDs.length > 0)
					showChild(dic, dic.moveFirstChild(id));
			}
			if(!dic.hasNext(id))
				break;
			id = dic.moveNext(id);
		}
	}
	
	private static void debug(Dictionary dic, int id) {
		DebugUtil.debug("----------dic.getID()=" + id);
	}
}
