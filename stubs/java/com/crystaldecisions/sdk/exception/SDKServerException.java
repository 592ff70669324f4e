/*
 * Stand-in for the enterprise SDK's server-side exception (outside code that no registry serves):
 * the server refused the request, e.g. a wrong user name, password or authentication mode.
 */
package com.crystaldecisions.sdk.exception;

public class SDKServerException extends SDKException {

	private static final long serialVersionUID = 1L;

	public SDKServerException(String message) {
		super(message);
	}
}
