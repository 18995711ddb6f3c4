/*
 * Hashes the UTF-8 bytes of a string with MD5 and writes the 16-byte digest as 32 lowercase hex
 * digits. Returns an empty string if the digest can't be computed.
 */
package com.raltafen.dlsecondhospital.publics.util;

import java.security.MessageDigest;

/**
 * MD5
 */
public class Md5Util {

	/**
	 * 字符串（UTF-8）的 MD5，32 位小写十六进制
	 * */
	public static String getMD5ByString(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// The & 0xff keeps a negative byte as 0..255 so %02x prints exactly two digits: -1
				// becomes ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
