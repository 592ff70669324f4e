/*
 * Stand-in for the enterprise SDK's session (outside code that no registry serves).
 */
package com.crystaldecisions.sdk.framework;

public interface IEnterpriseSession {

	/** The server's version as its data gives it, e.g. "11.5.8.897". */
	String getEnterpriseVersion();

	ILogonTokenMgr getLogonTokenMgr();

	/** Ends the session: its logon token manager is refused afterwards. */
	void logoff();
}
