// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class FileUtil {
	/** The file's text in the charset (UTF-8 when null). */
	public static String File2String(String path, String charset) throws IOException {
		return Files.readString(Path.of(path), charset == null ? StandardCharsets.UTF_8 : Charset.forName(charset));
	}

	public static byte[] readFile(File file) throws IOException {
		return Files.readAllBytes(file.toPath());
	}

	/** Writes the text to the file in UTF-8. */
	public static void String2File(String text, File file) throws IOException {
		Files.writeString(file.toPath(), text);
	}

	/** Writes the text to the file in the charset, making its folder if it is missing. */
	public static void String2File(String text, File file, String charset) throws IOException {
		Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
		Files.writeString(file.toPath(), text, Charset.forName(charset));
	}

	public static void String2File(String text, String path) throws IOException {
		String2File(text, new File(path));
	}

	public static void writeFile(byte[] data, File file) throws IOException {
		Files.write(file.toPath(), data);
	}

	/** The bytes of the resource named beside the class. */
	public static ByteArrayOutputStream getByteOutStream(Class<?> cls, String name) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = cls.getResourceAsStream(name)) {
			in.transferTo(out);
		}
		return out;
	}
}
