// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.yigo.uc.mid;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/** DES with the key's first 8 bytes; the cipher text in hexadecimal. */
public class DesUtils {
	private final Cipher cipher;

	public DesUtils(String key) throws Exception {
		cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
	}

	public String encrypt(String text) throws Exception {
		return HexFormat.of().formatHex(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}
}
