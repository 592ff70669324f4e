/*
 * Checked exception whose only content is its constructor's message text.
 */
package com.bo.rcomp.exception;

public class CompareException extends Exception {

	private static final long serialVersionUID = 1L;

	public CompareException(String message) {
		super(message);
	}
}
