/*
 * Stand-in for the enterprise SDK's exception (outside code that no registry serves): thrown by the
 * server stand-in when a server cannot be reached (an unknown server name) or a call fails.
 */
package com.crystaldecisions.sdk.exception;

public class SDKException extends Exception {

	private static final long serialVersionUID = 1L;

	public SDKException(String message) {
		super(message);
	}
}
