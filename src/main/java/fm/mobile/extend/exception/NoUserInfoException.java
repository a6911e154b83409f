/*
 * Subtype of BasicMobileException; both constructors only forward message, numeric code and
 * optional cause.
 */
package fm.mobile.extend.exception;

public class NoUserInfoException extends BasicMobileException {

	public NoUserInfoException(String message, Integer code) {
		super(message, code);
	}

	public NoUserInfoException(String message, Integer code, Throwable cause) {
		super(message, code, cause);
	}

}
