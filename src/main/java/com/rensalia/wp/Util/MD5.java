package com.rensalia.wp.Util;

import java.security.MessageDigest;

/**
 * MD5 digests as lower-case hex text, used to name cache files.
 */
public class MD5 {

	public static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
