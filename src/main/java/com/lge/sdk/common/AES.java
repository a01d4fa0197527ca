package com.lge.sdk.common;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding) with the SDK's key, as hex text so that the result can stand in a URL
 * query. IABLibSetting keeps the meta URLs in this form; IABLibActivity decrypts them and sends the
 * purchase and confirm parameters in it.
 */
public class AES {

	/**
	 * Used both to encrypt and to decrypt, so text can only be read back while the same key and IV
	 * are set on both sides.
	 */
	private static final byte[] KEY = "LGIABSDK-PRD-KEY".getBytes();
	private static final byte[] IV = "LGIABSDK-PRD-IV0".getBytes();

	/**
	 * Returns "" when the text cannot be encrypted.
	 */
	public static String EncryptAES(String text) {
		try {
			byte[] out = getCipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < out.length; i++) {
				// Each byte becomes two lowercase hex digits. PKCS5 pads a 5-byte text to one
				// 16-byte block, so the result is 32 characters.
				sb.append(String.format("%02x", out[i] & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			IABLog.v("AES", "EncryptAES Error:" + e.toString());
			return "";
		}
	}

	/**
	 * Returns "" for "" and for text that was not made by EncryptAES.
	 */
	public static String DecryptAES(String hex) {
		try {
			// Halving drops an odd last character. A pair that is not hex throws, and the catch
			// returns "".
			byte[] in = new byte[hex.length() / 2];
			for (int i = 0; i < in.length; i++) {
				in[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
			}
			return new String(getCipher(Cipher.DECRYPT_MODE).doFinal(in), "UTF-8");
		} catch (Exception e) {
			IABLog.v("AES", "DecryptAES Error:" + e.toString());
			return "";
		}
	}

	private static Cipher getCipher(int mode) throws Exception {
		// Each call builds its own cipher, so calls on different threads share no cipher state.
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
		return cipher;
	}
}
