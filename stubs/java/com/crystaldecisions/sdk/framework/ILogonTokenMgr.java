/*
 * Stand-in for the enterprise SDK's logon token manager (outside code that no registry serves).
 */
package com.crystaldecisions.sdk.framework;

public interface ILogonTokenMgr {

	/** A token naming the server and user; other processes can use it too (see ServerData). */
	String getDefaultToken();
}
