/*
 * Unchecked, so ServiceTemplate.request can throw it without a throws clause. The second
 * constructor keeps the IOException as its cause.
 */
package fm.alarmclock.exception;

/**
 * Thrown when a request to the server cannot be made or is not answered with 200.
 */
public class HttpException extends RuntimeException {

	public HttpException(String message) {
		super(message);
	}

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}

}
