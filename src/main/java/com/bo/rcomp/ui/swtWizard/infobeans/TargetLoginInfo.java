/*
 * Target-side counterpart of SourceLoginInfo, with the same fields except boMainKey: user name,
 * password, CMS, authentication, server and token. Values are stored and returned unchanged, with
 * no checks, and any field not yet set reads as null. Package-private fields let same-package code
 * skip the accessors.
 */
package com.bo.rcomp.ui.swtWizard.infobeans;

public class TargetLoginInfo {
	String targetUserName;
	String targetPassword;
	String targetCMS;
	String targetAuthentication;
	String targetServer;
	/**
	 * Starts null until setTargetToken stores a token.
	 */
	String targetToken = null;
	
	public String getTargetAuthentication() {
		return targetAuthentication;
	}
	public void setTargetAuthentication(String targetAuthentication) {
		this.targetAuthentication = targetAuthentication;
	}
	public String getTargetCMS() {
		return targetCMS;
	}
	public void setTargetCMS(String targetCMS) {
		this.targetCMS = targetCMS;
	}
	public String getTargetPassword() {
		return targetPassword;
	}
	public void setTargetPassword(String targetPassword) {
		this.targetPassword = targetPassword;
	}
	public String getTargetServer() {
		return targetServer;
	}
	public void setTargetServer(String targetServer) {
		this.targetServer = targetServer;
	}
	public String getTargetUserName() {
		return targetUserName;
	}
	public void setTargetUserName(String targetUserName) {
		this.targetUserName = targetUserName;
	}
	public String getTargetToken() {
		return targetToken;
	}
	public void setTargetToken(String targetToken) {
		this.targetToken = targetToken;
	}
	

}
