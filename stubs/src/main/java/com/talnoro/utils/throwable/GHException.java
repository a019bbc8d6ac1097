// Stand-in for the host's GHException.
package com.talnoro.utils.throwable;

/**
 * The host's checked exception.
 */
public class GHException extends Exception {

	private static final long serialVersionUID = 1L;

	public GHException(String message) {
		super(message);
	}

	public GHException(String message, Throwable cause) {
		super(message, cause);
	}
}
