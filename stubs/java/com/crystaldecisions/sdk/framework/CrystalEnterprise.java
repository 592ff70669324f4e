/*
 * Stand-in for the enterprise SDK's entry point (outside code that no registry serves): hands out
 * the session manager of the server stand-in (see ServerData).
 */
package com.crystaldecisions.sdk.framework;

public class CrystalEnterprise {

	private static final ISessionMgr SESSION_MGR = new ISessionMgr() {
		public IEnterpriseSession logon(String user, String password, String cms, String authentication)
				throws com.crystaldecisions.sdk.exception.SDKException {
			final ServerData server = ServerData.logon(cms, user, password, authentication);
			return new IEnterpriseSession() {
				private boolean loggedOff;

				public String getEnterpriseVersion() {
					return server.version();
				}

				public ILogonTokenMgr getLogonTokenMgr() {
					if (loggedOff) {
						throw new IllegalStateException("The session is logged off");
					}
					return new ILogonTokenMgr() {
						public String getDefaultToken() {
							return server.token();
						}
					};
				}

				public void logoff() {
					loggedOff = true;
				}
			};
		}
	};

	public static ISessionMgr getSessionMgr() {
		return SESSION_MGR;
	}
}
