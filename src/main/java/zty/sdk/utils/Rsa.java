/*
 * Gives the MD5 digest of text, encoded in the given charset, as 32 lowercase hex digits.
 */
package zty.sdk.utils;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Rsa {

	/** 32 位小写 MD5 */
	public static String getMD5(String text, String charset) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charset));
		// Signum 1 keeps the number positive, and %032x restores leading zeros, so a digest
		// starting with 0x0f prints "0f…" rather than "f…".
		return String.format("%032x", new BigInteger(1, digest));
	}
}
