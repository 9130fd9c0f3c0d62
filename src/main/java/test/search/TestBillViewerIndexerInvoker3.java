/*
 * Behaves like TestBillViewerIndexerInvoker2, except that the head-field JSON leaves out empty
 * values and captions instead of writing them as "". All other request building, channels and
 * result reading are inherited.
 */
package test.search;

import com.bokesoft.myerp.billmeta.BillMetaField;
import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.billui.BillViewer;
import com.bokesoft.myerp.common.DateUtil;
import com.bokesoft.myerp.common.EBillFieldType;
import com.bokesoft.myerp.common.StringUtil;
import com.bokesoft.myerp.common.datatype.VarUtil;
import com.bokesoft.myerp.common.intf.IBillViewerIndexerInvoker;

import java.util.Iterator;

import net.sf.json.JSONObject;

public class TestBillViewerIndexerInvoker3 extends TestBillViewerIndexerInvoker2 implements IBillViewerIndexerInvoker {

	/**
	 * 根据BillViewer获取其包含的字段组成的DocJSON对象，空值字段不写入
	 */
	@Override
	protected JSONObject getBillFieldsJSON(BillViewer viewer) throws Throwable {
		// Still keys entries as "@KEY" and "@KEY_DISPLAY" with upper-cased field keys, and formats
		// dates and timestamps the same way as the base class.
		JSONObject json = new JSONObject();
		BillMetaLinkedTable metaTable = viewer.getMetaTable();
		Iterator<BillMetaField> iter = metaTable.HeadFields.iterator();
		while (iter.hasNext()) {
			BillMetaField fld = iter.next();
			String key = fld.Key.toUpperCase();
			Object value = viewer.getValue(key);
			String caption = viewer.getCaption(key);

			if (fld.FieldType == EBillFieldType.ebftDate) {
				value = DateUtil.format(value, "yyyyMMdd");
				// An empty date stays empty, so its keys are left out like other empty values.
				if (!StringUtil.isEmpty(value))
					value = VarUtil.toString(value) + "000000"; 
				caption = (String)value;
			}else if (fld.FieldType == EBillFieldType.ebftTimeStamp) {
				value = DateUtil.format(value, "yyyyMMddHHmmss");
				caption = (String)value;
			}
			
			// The two checks are independent, so a field with a value but no caption gets only
			// "@KEY", and one with a caption but no value gets only "@KEY_DISPLAY".
			if (!StringUtil.isEmpty(value))
				json.put("@" + key, value);
			if (!StringUtil.isEmpty(caption))
				json.put("@" + key + "_DISPLAY", caption);
		}
		return json;
	}
	
}
