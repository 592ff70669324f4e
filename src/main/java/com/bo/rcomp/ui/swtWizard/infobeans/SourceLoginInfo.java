/*
 * Mutable bean carrying the source-side login settings: user name, password, CMS, authentication,
 * server, a token and boMainKey. Nothing is validated or derived; each getter returns whatever its
 * setter last stored, and fields never set read as null. The fields are package-private, so code
 * in the same package can read them, the password included, without the getters.
 */
package com.bo.rcomp.ui.swtWizard.infobeans;

public class SourceLoginInfo {
	
	String sourceUserName;
	String sourcePassword;
	String sourceCMS;
	String sourceAuthentication;
	String boMainKey;
	String sourceServer;
	/**
	 * Starts null, the same as the Java default, until setSourceToken stores a token.
	 */
	String sourceToken = null;
	
	
	public String getBoMainKey() {
		return boMainKey;
	}
	public void setBoMainKey(String boMainKey) {
		this.boMainKey = boMainKey;
	}
	public String getSourceAuthentication() {
		return sourceAuthentication;
	}
	public void setSourceAuthentication(String sourceAuthentication) {
		this.sourceAuthentication = sourceAuthentication;
	}
	public String getSourceCMS() {
		return sourceCMS;
	}
	public void setSourceCMS(String sourceCMS) {
		this.sourceCMS = sourceCMS;
	}
	public String getSourcePassword() {
		return sourcePassword;
	}
	public void setSourcePassword(String sourcePassword) {
		this.sourcePassword = sourcePassword;
	}
	public String getSourceServer() {
		return sourceServer;
	}
	public void setSourceServer(String sourceServer) {
		this.sourceServer = sourceServer;
	}
	public String getSourceUserName() {
		return sourceUserName;
	}
	public void setSourceUserName(String sourceUserName) {
		this.sourceUserName = sourceUserName;
	}
	public String getSourceToken() {
		return sourceToken;
	}
	public void setSourceToken(String sourceToken) {
		this.sourceToken = sourceToken;
	}

}
