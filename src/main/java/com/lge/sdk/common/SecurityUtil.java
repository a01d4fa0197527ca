/*
 * Builds a tag by joining shortened IDs and hashing the joined text with MD5 into lowercase hex.
 * makeEtag does the joining and passes the bytes to the static ByteToMD5, which can also be used
 * on its own.
 */
package com.lge.sdk.common;

import java.security.MessageDigest;

public class SecurityUtil {
	public String makeEtag(String[] ThreeID) {
		String returnData = "";
		int nCount = ThreeID.length;

		if (nCount > 0) {
			// The loop stops at the first null, so later entries are ignored. Each kept entry is
			// cut to 15 characters and followed by ";", so {"abcdefghijklmnopq","xy"} builds
			// "abcdefghijklmno;xy;".
			for (int i = 0; i < nCount && ThreeID[i] != null; i++) {
				if (ThreeID[i].length() > 15) {
					returnData = returnData
							+ ThreeID[i].substring(0, 15) + ";";
				} else {
					returnData = returnData + ThreeID[i] + ";";
				}
			}
		}

		// An empty array or a null first entry returns "" without hashing. getBytes uses the
		// platform default charset.
		if (!returnData.equals(""))
			returnData = ByteToMD5(returnData.getBytes());

		return returnData;
	}

	public static String ByteToMD5(byte[] source) {
		String returnString = null;
		StringBuffer sb = new StringBuffer();

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(source);

			byte[] result = md.digest();

			for (int i = 0; i < result.length; i++) {
				// Masking with 0xFF maps a negative byte into 0–255, so -1 becomes "ff". Single
				// digits get a leading 0, so the 16 digest bytes always give 32 characters.
				String temp = Integer.toHexString(result[i] & 0xFF);

				if (temp.length() == 1) {
					sb.append("0" + temp);
				} else
					sb.append(temp);
			}
		} catch (Exception e) {
			System.out.println("SecurityUtil Error~!");
			// Returns null when the digest cannot be produced.
			return returnString;
		}

		returnString = sb.toString();

		return returnString;
	}
}
