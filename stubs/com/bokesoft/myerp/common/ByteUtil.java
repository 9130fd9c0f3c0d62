// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** Java serialization of values that travel between client, server and cloud store. */
public class ByteUtil {
	public static byte[] toBytes(Object o) throws Throwable {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try (ObjectOutputStream os = new ObjectOutputStream(bos)) {
			os.writeObject(o);
		}
		return bos.toByteArray();
	}

	/** 4 bytes, high byte first. */
	public static byte[] toBytes(int i) {
		return ByteBuffer.allocate(4).putInt(i).array();
	}

	/** UTF-8. */
	public static byte[] toBytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	/** The int of 4 bytes (toBytes(int)); 0 for null. */
	public static int toInt(byte[] b) {
		return b == null ? 0 : ByteBuffer.wrap(b).getInt();
	}

	public static boolean toBoolean(byte[] b) {
		return toInt(b) != 0;
	}

	public static byte[] getBytes(InputStream in) throws IOException {
		return in.readAllBytes();
	}

	/**
	 * The next piece of a stream of total bytes read in pieces of len: the piece that starts at the
	 * 1-based position offset, shorter at the end.
	 */
	public static byte[] getBytes(InputStream in, int offset, int len, int total) throws IOException {
		return in.readNBytes(Math.max(0, Math.min(len, total - offset + 1)));
	}

	/** The bytes as UTF-8 text. */
	public static String toString(byte[] b) {
		return new String(b, StandardCharsets.UTF_8);
	}

	public static Object toObject(byte[] b) throws Throwable {
		if (b == null)
			return null;
		try (ObjectInputStream is = new ObjectInputStream(new ByteArrayInputStream(b)) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass d) throws ClassNotFoundException {
				return RttiUtil.forName(d.getName());
			}
		}) {
			return is.readObject();
		}
	}
}
