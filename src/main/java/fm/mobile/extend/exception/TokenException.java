/*
 * Its constructors hand message, numeric code and optional cause straight to BasicMobileException.
 */
package fm.mobile.extend.exception;

public class TokenException extends BasicMobileException {

	public TokenException(String message, Integer code) {
		super(message, code);
	}

	public TokenException(String message, Integer code, Throwable cause) {
		super(message, code, cause);
	}

}
