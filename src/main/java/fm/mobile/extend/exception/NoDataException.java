/*
 * Thrown by MobileResponseHelper with MobileExceptionCode.NO_DATA when an entity is null or a list
 * is empty.
 */
package fm.mobile.extend.exception;

public class NoDataException extends BasicMobileException {

	public NoDataException(String message, Integer code) {
		super(message, code);
	}

	public NoDataException(String message, Integer code, Throwable cause) {
		super(message, code, cause);
	}

}
