/*
 * Stand-in for the enterprise SDK's session manager (outside code that no registry serves).
 */
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;

public interface ISessionMgr {

	/** Unknown server: SDKException; wrong user, password or authentication: SDKServerException. */
	IEnterpriseSession logon(String user, String password, String cms, String authentication) throws SDKException;
}
