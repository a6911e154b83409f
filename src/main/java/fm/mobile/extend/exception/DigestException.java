/*
 * Both constructors only pass the message, numeric code and optional cause to
 * BasicMobileException.
 */
package fm.mobile.extend.exception;

/**
 * 
 * 数字签名异常
 * 
 */
public class DigestException extends BasicMobileException {

	public DigestException(String message, Integer code) {
		super(message, code);
	}

	public DigestException(String message, Integer code, Throwable cause) {
		super(message, code, cause);
	}
}
