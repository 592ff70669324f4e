/*
 * Checked exception holding nothing besides the message passed at construction.
 */
package com.bo.rcomp.exception;

public class RepoAccessException extends Exception {

	private static final long serialVersionUID = 1L;

	public RepoAccessException(String message) {
		super(message);
	}
}
