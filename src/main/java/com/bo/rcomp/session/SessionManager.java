/*
 * Process-wide store of named attributes behind one eagerly created instance; both accessors
 * synchronize on it, so threads share one map, and an unknown name reads as null.
 */
package com.bo.rcomp.session;

import java.util.HashMap;
import java.util.Map;

public class SessionManager implements ISessionManager {

	private static SessionManager instance = new SessionManager();

	private Map attributes = new HashMap();

	private SessionManager() {
	}

	public static SessionManager getInstance() {
		return instance;
	}

	public synchronized Object getAttribute(String name) {
		return attributes.get(name);
	}

	public synchronized void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}
}
