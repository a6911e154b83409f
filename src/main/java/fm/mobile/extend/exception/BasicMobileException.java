/*
 * An unchecked exception that carries an Integer code alongside its message, and optionally a
 * cause. Callers read the code back through getCode.
 */
package fm.mobile.extend.exception;

/**
 * Base of the mobile exceptions: a message and a MobileExceptionCode code.
 */
public class BasicMobileException extends RuntimeException {

	/**
	 * Stored as given, so a null code stays null.
	 */
	private Integer code;

	public BasicMobileException(String message, Integer code) {
		super(message);
		this.code = code;
	}

	public BasicMobileException(String message, Integer code, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public Integer getCode() {
		return code;
	}
}
