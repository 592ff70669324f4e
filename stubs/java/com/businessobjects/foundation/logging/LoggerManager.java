/*
 * Stand-in for the foundation logging library (outside code that no registry serves):
 * only the members this program calls. Messages are handed on to log4j 1.2.
 */
package com.businessobjects.foundation.logging;

import org.apache.log4j.Logger;

public class LoggerManager {

	public static ILogger getLogger(Class owner) {
		final Logger logger = Logger.getLogger(owner);
		return new ILogger() {
			public void error(String message, Throwable t) {
				logger.error(message, t);
			}
		};
	}
}
