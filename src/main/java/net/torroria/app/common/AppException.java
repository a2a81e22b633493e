/*
 * Unchecked application exception, either empty or wrapping a cause, with static factories http
 * and error that build each form.
 */
package net.torroria.app.common;

public class AppException extends RuntimeException{
	
	public AppException() {
		super();
	}
	
	public AppException(Exception cause) {
		super(cause);
	}
	
	public static AppException http(int statusCode) {
		return new AppException();
	}
	
	public static AppException error(Exception cause) {
		return new AppException(cause);
	}
}
