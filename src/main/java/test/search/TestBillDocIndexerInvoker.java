/*
 * Turns index requests on bill documents into calls on a viewer-based indexer. To add or remove an
 * index, it wraps the document in a BillViewer under the global viewer manager, calls
 * showBill(false, false), passes the viewer to the shared IBillViewerIndexerInvoker and closes the
 * viewer in finally. Attachment requests go straight to that invoker along with the context's
 * environment. canCreateIndex always returns false.
 */
package test.search;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billui.BillViewer;
import com.bokesoft.myerp.common.intf.Factories;
import com.bokesoft.myerp.common.intf.IBillDocIndexerInvoker;
import com.bokesoft.myerp.common.intf.IBillViewerIndexerInvoker;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.core.App;
import com.bokesoft.myerp.exception.BKException;

import java.util.List;

public class TestBillDocIndexerInvoker implements IBillDocIndexerInvoker {

	/**
	 * The invoker is created once, when the class loads. If the factory returns null, every invoke
	 * method throws a BKException saying "IBillViewerIndexerInvoker Lost" rather than a
	 * NullPointerException.
	 */
	private static IBillViewerIndexerInvoker BVII = Factories.createBillViewerIndexerInvoker(null);

	@Override
	public void invokeAddIndex(IContext context, BillDocument billdoc) throws Throwable {
		if (BVII == null)
			throw new BKException("IBillViewerIndexerInvoker Lost");

		BillViewer ui = new BillViewer(App.getGlobalViewerMgr(), billdoc);
		try {
			ui.showBill(false, false);
			BVII.invokeAddIndex(ui, true);
		} finally {
			// The viewer is closed even if showBill or indexing throws.
			ui.close();
		}
	}

	@Override
	public void invokeRemoveIndex(IContext context, BillDocument billdoc) throws Throwable {
		if (BVII == null)
			throw new BKException("IBillViewerIndexerInvoker Lost");

		BillViewer ui = new BillViewer(App.getGlobalViewerMgr(), billdoc);
		try {
			ui.showBill(false, false);
			BVII.invokeRemoveIndex(ui);
		} finally {
			ui.close();
		}
	}

	@Override
	public void invokeAddAttachments(IContext context, String fileType, String billID, String billKey, List<String> filePaths) {
		if (BVII == null)
			throw new BKException("IBillViewerIndexerInvoker Lost");

		// The argument order differs from this method's own: billID and billKey come before
		// fileType, and the trailing true is fixed.
		BVII.invokeAddAttachments(context.getEnv(), billID, billKey, fileType, filePaths, true);
	}


	@Override
	public boolean canCreateIndex(IContext context, String metaKey) throws Throwable {
		return false;
	}


}
