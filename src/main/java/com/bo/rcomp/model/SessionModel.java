/*
 * Serializable bean for one server's logon details; every setter stores its argument as given,
 * without checks, and an unset field reads as null.
 */
package com.bo.rcomp.model;

import java.io.Serializable;

/**
 * The logon details of one server; it crosses the login helper's socket.
 */
public class SessionModel implements Serializable {

	/**
	 * Fixed so a serialized instance reads back with this class as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String userName;
	private String password;
	private String domain;
	private String authMode;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getAuthMode() {
		return authMode;
	}

	public void setAuthMode(String authMode) {
		this.authMode = authMode;
	}
}
