// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Java serialization of values that travel between client, server and cloud store. */
public class ByteUtil {
	public static byte[] toBytes(Object o) throws Throwable {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try (ObjectOutputStream os = new ObjectOutputStream(bos)) {
			os.writeObject(o);
		}
		return bos.toByteArray();
	}

	public static Object toObject(byte[] b) throws Throwable {
		if (b == null)
			return null;
		try (ObjectInputStream is = new ObjectInputStream(new ByteArrayInputStream(b)) {
			@Override
			protected Class<?> resolveClass(java.io.ObjectStreamClass d) throws java.io.IOException, ClassNotFoundException {
				return Class.forName(d.getName(), false, Thread.currentThread().getContextClassLoader());
			}
		}) {
			return is.readObject();
		}
	}
}
