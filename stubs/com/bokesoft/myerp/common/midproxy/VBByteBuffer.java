// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.midproxy;

import com.bokesoft.myerp.common.EncodingUtil;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/** Values in Basic's byte layout (low byte first; a text as its byte length and its UTF-16 bytes): written, or read from given bytes. */
public class VBByteBuffer {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final ByteBuffer in;

	public VBByteBuffer() {
		this(new byte[0]);
	}

	public VBByteBuffer(byte[] data) {
		in = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
	}

	public void putInt(int i) {
		out.writeBytes(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(i).array());
	}

	public void putString(String s) {
		byte[] b = EncodingUtil.stringToVBByte(s);
		putInt(b.length);
		out.writeBytes(b);
	}

	public int getInt() {
		return in.getInt();
	}

	public String getString() {
		byte[] b = new byte[getInt()];
		in.get(b);
		return new String(b, StandardCharsets.UTF_16LE);
	}

	/** The bytes written. */
	public byte[] array() {
		return out.toByteArray();
	}
}
