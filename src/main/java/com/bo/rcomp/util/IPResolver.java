package com.bo.rcomp.util;

import java.net.InetAddress;

/**
 * Gives the host name to log on to; a name that does not resolve comes back as given.
 */
public class IPResolver {

	private String host;

	public IPResolver(String host) {
		this.host = host;
	}

	public String getValidHostName() {
		try {
			// getHostName may do a reverse lookup, so an address that resolves comes back as a
			// name.
			return InetAddress.getByName(host).getHostName();
		} catch (Exception e) {
			// Any failure, such as an unknown host, returns the host as given.
			return host;
		}
	}
}
