/*
 * Helpers that drive a BillViewer: one writes a map of field values into it, and the other
 * evaluates a field's visibility and enabled expressions to decide whether the field can be
 * edited.
 */
package test.ui;

import com.bokesoft.myerp.billmeta.BillMetaField;
import com.bokesoft.myerp.billmeta.EBillFieldLocation;
import com.bokesoft.myerp.billui.BillViewer;

import java.util.Map;

public class UtilUI {

	
	public static void setValue(BillViewer controller, Map<String, Object> value) throws Throwable {
		
		// Values are applied one key at a time in the map's iteration order, each with both flags
		// set to true.
		for(String key : value.keySet()) {
			controller.setValue(key, true, true, value.get(key));
		}
		
	}
	
	
	public static boolean isEditable(BillViewer controller, BillMetaField fld) throws Throwable {
		// Head fields use their common UI expressions, fields with no location are never editable,
		// and all other fields use their grid cell's expressions, returning false when there is no
		// cell. The enabled expression is evaluated only after the visible one is true.
		if (fld.getUILocation() == EBillFieldLocation.ebflHead) {
    		if (controller.getUIExp().evaluateBoolean(fld.getUICommon().VisibleWhen, "计算字段是否可见") &&
    				controller.getUIExp().evaluateBoolean(fld.getUICommon().EnabledWhen, "计算字段是否可编辑")) 
    			return true;
    	} else if (fld.getUILocation() == EBillFieldLocation.ebflNone) {
    	} else {
    		if (fld.getMetaUIGridCell() != null) {
    			if (controller.getUIExp().evaluateBoolean(fld.getMetaUIGridCell().VisibleWhen, "计算字段是否可见") &&
            		controller.getUIExp().evaluateBoolean(fld.getMetaUIGridCell().EnabledWhen, "计算字段是否可编辑")) 
    			return true;
    		}
    	}
		
    	return false;

	}
	
}
