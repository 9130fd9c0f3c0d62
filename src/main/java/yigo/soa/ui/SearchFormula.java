/*
 * Formula function that reports no names and returns true from eval, whatever the function name
 * and parameters are.
 */
package yigo.soa.ui;

import com.bokesoft.myerp.billui.BillViewer;
import com.bokesoft.myerp.billui.function.IUIFunction;

public class SearchFormula implements IUIFunction{

	@Override
	public String[] getNames() {
		return new String[]{};
	}

	private static final long serialVersionUID = 1L;

	@Override
	public Object eval(BillViewer ui, String f, Object[] paras) throws Throwable {		
		return true;
	}

}
