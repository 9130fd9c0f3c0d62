// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.BillMidLib;

import com.bokesoft.myerp.exception.BKException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URL;

/**
 * A class loader that can be serialized (with its subclasses' state) and read back: s writes an
 * object to a file; ds reads one from the resource of that name beside this class.
 */
public class MURLClassLoader extends ClassLoader implements Serializable {
	private static final long serialVersionUID = 1L;

	public MURLClassLoader(URL[] urls) {
		super(MURLClassLoader.class.getClassLoader());
	}

	/** Writes the object to the file, making its folder. */
	public static void s(Object o, File file) {
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(o);
		} catch (Exception e) {
			throw BKException.dealEx(e);
		}
	}

	public static Object ds(String name) throws Exception {
		try (InputStream in = MURLClassLoader.class.getResourceAsStream(name); ObjectInputStream oin = new ObjectInputStream(in)) {
			return oin.readObject();
		}
	}
}
