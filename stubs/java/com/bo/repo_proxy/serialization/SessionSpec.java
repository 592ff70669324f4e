/*
 * Stand-in for the repository proxy's session bean (outside code that no registry serves): the
 * logon details of one server, with fluent accessors (a setter returns the spec).
 */
package com.bo.repo_proxy.serialization;

import java.io.Serializable;

public class SessionSpec implements Serializable {

	private static final long serialVersionUID = 1L;

	private String authMode;
	private String domain;
	private String userName;
	private String userPass;
	private String logonToken;
	private boolean mustLogoff;

	public SessionSpec authMode(String authMode) {
		this.authMode = authMode;
		return this;
	}

	public String domain() {
		return domain;
	}

	public SessionSpec domain(String domain) {
		this.domain = domain;
		return this;
	}

	public String userName() {
		return userName;
	}

	public SessionSpec userName(String userName) {
		this.userName = userName;
		return this;
	}

	public String userPass() {
		return userPass;
	}

	public SessionSpec userPass(String userPass) {
		this.userPass = userPass;
		return this;
	}

	public String logonToken() {
		return logonToken;
	}

	public SessionSpec logonToken(String logonToken) {
		this.logonToken = logonToken;
		return this;
	}

	public SessionSpec mustLogoff(boolean mustLogoff) {
		this.mustLogoff = mustLogoff;
		return this;
	}
}
