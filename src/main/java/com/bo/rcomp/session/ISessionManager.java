package com.bo.rcomp.session;

/**
 * Keeps the named attributes of the running session (the logon specs of both sides).
 */
public interface ISessionManager {

	/**
	 * null when nothing is stored under that name.
	 */
	public Object getAttribute(String name);

	public void setAttribute(String name, Object value);
}
