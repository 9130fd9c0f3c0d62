// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.billform.type;

/** A picture button's data: the path its picture was cached at; no image of its own here. */
public class UnitDataPictureButton {
	private String cachedFilePath;

	public String getCachedFilePath() {
		return cachedFilePath;
	}

	public void setCachedFilePath(String path) {
		cachedFilePath = path;
	}

	public byte[] getImageByte(String format) {
		return null;
	}
}
