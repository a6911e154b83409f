/*
 * Subtype of BasicMobileException whose constructors just forward message, numeric code and
 * optional cause.
 */
package fm.mobile.extend.exception;

public class NeedLoginException extends BasicMobileException {

	public NeedLoginException(String message, Integer code) {
		super(message, code);
	}

	public NeedLoginException(String message, Integer code, Throwable cause) {
		super(message, code, cause);
	}

}
