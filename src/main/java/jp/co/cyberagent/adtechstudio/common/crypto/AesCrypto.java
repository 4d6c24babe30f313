/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, keyed by the UTF-8 bytes
 * of the given key and IV strings. The Base64 variants wrap the byte methods so ciphertext can
 * travel as text. Failures inside the cipher code are swallowed and come back as a null result.
 */
package jp.co.cyberagent.adtechstudio.common.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jp.co.cyberagent.adtechstudio.common.util.StringUtils;

public class AesCrypto {

	/**
	 * Retrun decryption text for argument decryption data
	 */
	public static String decrypt(byte[] data, String keyStr, String ivStr) {
		String result = null;
		if (data == null) {
			return null;
		}

		try {
			// The key's UTF-8 length must be 16, 24 or 32 bytes and the IV's 16, or init throws
			// and the method returns null.
			byte[] keyBuf = keyStr.getBytes("UTF-8");
			byte[] ivBuf = ivStr.getBytes("UTF-8");

			SecretKeySpec key = new SecretKeySpec(keyBuf, "AES");
			IvParameterSpec ivParams = new IvParameterSpec(ivBuf);

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key, ivParams);

			// A wrong key or truncated ciphertext normally fails the padding check here, leaving
			// result null.
			byte[] decrypt = cipher.doFinal(data);

			result = new String(decrypt, "UTF-8");

		} catch (Exception e) {

		}

		return result;
	}

	public static String encryptToBase64(String plainText, String keyStr,
			String ivStr) {
		byte[] data = encrypt(plainText, keyStr, ivStr);
		// NO_WRAP keeps the Base64 on one line with no trailing newline.
		return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] encrypt(String plainText, String keyStr, String ivStr) {

		// Null or empty text yields null without touching the cipher.
		if (StringUtils.isEmpty(plainText)) {
			return null;
		}
		byte[] encData = null;

		try {

			byte[] contents = plainText.getBytes("UTF-8");
			byte[] keyBuf = keyStr.getBytes("UTF-8");
			byte[] ivBuf = ivStr.getBytes("UTF-8");

			SecretKeySpec key = new SecretKeySpec(keyBuf, "AES");
			IvParameterSpec ivParams = new IvParameterSpec(ivBuf);

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key, ivParams);

			encData = cipher.doFinal(contents);

		} catch (Exception e) {

		}

		return encData;
	}

	public static String decryptFromBase64(String encryptedBase64Text,
			String keyStr, String ivStr) {
		// DEFAULT decoding also accepts line breaks, so encryptToBase64 output round-trips;
		// malformed Base64 throws IllegalArgumentException here rather than returning null.
		byte[] encrypted = Base64.decode(encryptedBase64Text, Base64.DEFAULT);
		return decrypt(encrypted, keyStr, ivStr);
	}

}
