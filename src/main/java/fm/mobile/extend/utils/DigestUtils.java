/*
 * Builds and checks MD5 tokens by appending the shared Configs.DIGEST_KEY to the data before
 * hashing.
 */
package fm.mobile.extend.utils;

import fm.mobile.extend.Configs;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

	/**
	 * Signs data with Configs.DIGEST_KEY: the lower-case hex MD5 of data + DIGEST_KEY (UTF-8).
	 */
	public static String digest(String data) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] bytes = md5.digest((data + Configs.DIGEST_KEY).getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : bytes) {
				// b & 0xff turns the signed byte into 0..255, so -1 prints as "ff". %02x pads 10
				// to "0a", so the result is always 32 characters long.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must support MD5 and UTF-8, so this branch and the next are not
			// expected; both rethrow unchecked.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * True exactly when token is the digest of data.
	 */
	public static boolean validateToken(String token, String data) {
		// digest never returns null, so a null token gives false rather than an exception. Null
		// data is hashed as the text "null".
		return digest(data).equals(token);
	}
}
