// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billmeta;

import com.bokesoft.myerp.common.ByteUtil;
import com.bokesoft.myerp.common.midproxy.Env;

import java.util.ArrayList;
import java.util.Base64;

/** Documents that travel together, as text. */
public class BillDocumentArray {
	private ArrayList<BillDocument> docs = new ArrayList<BillDocument>();

	public BillDocumentArray(Env env) {
	}

	public BillDocument getDocument(int index) {
		return docs.get(index);
	}

	public String saveToStr() throws Throwable {
		return Base64.getEncoder().encodeToString(ByteUtil.toBytes(docs));
	}

	@SuppressWarnings("unchecked")
	public void loadFromStr(String s) throws Throwable {
		docs = (ArrayList<BillDocument>) ByteUtil.toObject(Base64.getDecoder().decode(s));
	}
}
