/*
 * Computes the MD5 digest of a string's ISO-8859-1 bytes and returns it as 32 lowercase hex
 * characters.
 */
package com.soldenix.ringtoneat;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
	public static String md5(String in) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		MessageDigest digest;
		digest = java.security.MessageDigest.getInstance("MD5");
		// ISO-8859-1 encodes each char as exactly one byte, so in.length() matches the byte count.
		digest.update(in.getBytes("iso-8859-1"),0,in.length());
		byte[] md5hash = new byte[32];
		md5hash = digest.digest();
		return toHex(md5hash);
	}

	private static String toHex(byte[] input) {
		StringBuffer ret = new StringBuffer();
		int i = 0;
		while (i < input.length) {					
			int handledBytes = 0;
			int byteValue = (input[i] >>> 4) & 0x0f;
			// Runs twice per byte, high nibble first and then low; for example, 0xAB gives "ab",
			// and masking with 0x0f keeps negative bytes in the range 0 to 15.
			do {
				if ((0 <= byteValue) && (9 >= byteValue)){
					ret.append((char)('0' + byteValue));
				} else {
					ret.append((char)('a' + (byteValue - 10)));
				}
				byteValue = input[i] & 0x0f;
			}
			while (handledBytes++ < 1);
			i++;
		}
		return ret.toString();
	}

}
