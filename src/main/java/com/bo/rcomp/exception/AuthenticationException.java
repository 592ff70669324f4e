/*
 * Checked exception that carries only the message given to its constructor.
 */
package com.bo.rcomp.exception;

public class AuthenticationException extends Exception {

	private static final long serialVersionUID = 1L;

	public AuthenticationException(String message) {
		super(message);
	}
}
