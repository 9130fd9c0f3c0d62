/*
 * Attachment manager that inherits all storage and search behaviour and changes only how a picture
 * path is found. It names and caches image bytes exactly as the parent does. When a control has no
 * image bytes, it uses the control's value converted to text, whatever its type, instead of only a
 * String value.
 */
package test.cloud;

import com.bokesoft.myerp.billform.ControlUnit;
import com.bokesoft.myerp.billform.intf.IBillFormControl;
import com.bokesoft.myerp.billform.type.UnitDataPictureButton;
import com.bokesoft.myerp.common.PathUtil;
import com.bokesoft.myerp.common.SharedBundle;
import com.bokesoft.myerp.common.StringUtil;
import com.bokesoft.myerp.common.datatype.VarUtil;
import com.bokesoft.myerp.common.intf.IAttachmentMgr;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.soa.ICloudProvider;

import java.io.File;

public class TestAttachmentMgr4OA extends TestAttachmentMgr implements IAttachmentMgr
{
	@Override
	public String getPictureData(Env env, IBillFormControl control) throws Throwable
	{
		ControlUnit con = (ControlUnit) control;
		UnitDataPictureButton u = (UnitDataPictureButton) (Object) con.getUnitData();
		String caption = u.getCachedFilePath();
		if (StringUtil.isBlankOrNull(caption))
		{
			byte[] bt = u.getImageByte("gif");
			if (bt != null)
			{
				// This uses the same naming and cache key as the parent, so downloads of this path
				// are served from the local cache.
				caption = IMAGE_FILEPREFIX + control.getKey() + "_" + bt.hashCode() + ".gif";
				
				String directory = PathUtil.createAttFile(env, SharedBundle.getServerConfigPath(), IMAGE_DIRPREFIX, "").getAbsolutePath();
				String filePath = directory + File.separator + caption;

				String dfsPath = this.toDFSPath(env, filePath);
				ICloudProvider cp = getProvider();
				cp.setLocalCache(CACHEID, dfsPath, bt);
			}
			else
			{
				// Any value type is converted, not just String; if the conversion gives null, the
				// path becomes an empty string.
				caption = VarUtil.toString(((ControlUnit) control).getData());
				if (caption == null)
					caption = "";
			}
			u.setCachedFilePath(caption);
		}
		return caption;
	}
}
