/*
 * Stand-in for the foundation logging library (outside code that no registry serves):
 * only the members this program calls. Messages are handed on to log4j 1.2.
 */
package com.businessobjects.foundation.logging;

public interface ILogger {

	public void error(String message, Throwable t);
}
