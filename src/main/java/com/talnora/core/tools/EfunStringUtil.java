/*
 * Small text helpers: a null-or-empty check and an MD5 hex digest.
 */
package com.talnora.core.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EfunStringUtil
{
	public static boolean isEmpty(String str){
		return str == null || str.length() == 0;
	}

	/**
	 * Hex MD5 of the text's UTF-8 bytes, in upper case when asked.
	 */
	public static String toMd5(String str, boolean upperCase){
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for(byte b : digest){
				// Masking with 0xff stops a negative byte such as -1 from being sign-extended, so
				// it prints as ff and every byte gives exactly two digits.
				sb.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
