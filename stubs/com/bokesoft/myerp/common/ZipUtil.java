// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/** Deflate compression of bytes. */
public class ZipUtil {
	public byte[] zip(byte[] data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(out)) {
			z.write(data);
		}
		return out.toByteArray();
	}

	public byte[] unzip(byte[] data) throws IOException {
		try (InflaterInputStream z = new InflaterInputStream(new ByteArrayInputStream(data))) {
			return z.readAllBytes();
		}
	}
}
