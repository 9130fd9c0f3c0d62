// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billmeta;

import com.bokesoft.myerp.common.ByteUtil;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.exception.BKException;

import java.util.ArrayList;
import java.util.Base64;

/** Documents that travel together, as text. */
public class BillDocumentArray {
	private ArrayList<BillDocument> docs = new ArrayList<BillDocument>();

	public BillDocumentArray(Env env) {
	}

	/** The documents of the text saveToStr wrote. */
	public BillDocumentArray(Env env, BillMetaData metaData, String s) {
		try {
			loadFromStr(s);
		} catch (Throwable e) {
			throw BKException.dealEx(e);
		}
	}

	/** Empties the array into count empty slots. */
	public void init(int count) {
		docs = new ArrayList<BillDocument>();
		setDocument(count - 1, null);
	}

	public BillDocument getDocument(int index) {
		return docs.get(index);
	}

	public void setDocument(int index, BillDocument doc) {
		while (docs.size() <= index)
			docs.add(null);
		docs.set(index, doc);
	}

	public int getDocumentCount() {
		return docs.size();
	}

	public void Add(BillDocument doc) {
		docs.add(doc);
	}

	public String saveToStr() {
		try {
			return Base64.getEncoder().encodeToString(ByteUtil.toBytes(docs));
		} catch (Throwable e) {
			throw BKException.dealEx(e);
		}
	}

	@SuppressWarnings("unchecked")
	public void loadFromStr(String s) throws Throwable {
		docs = (ArrayList<BillDocument>) ByteUtil.toObject(Base64.getDecoder().decode(s));
	}
}
