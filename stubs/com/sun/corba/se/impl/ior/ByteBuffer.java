// Stand-in for the JDK 8 class com.sun.corba.se.impl.ior.ByteBuffer (gone with CORBA since Java 11): only what this project calls.
package com.sun.corba.se.impl.ior;

/** A byte buffer of a fixed size whose array is handed out itself, so reading into it fills it. */
public class ByteBuffer {
	private final byte[] data;

	public ByteBuffer(int size) {
		data = new byte[size];
	}

	public byte[] toArray() {
		return data;
	}
}
