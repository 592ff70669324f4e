package com.bo.rcomp.framework.core;

/**
 * The named arguments handed to a command.
 */
public interface IEventData {

	/**
	 * Values are untyped, so callers cast to the type the command expects.
	 */
	public Object getEventArgument(String name);

	public void setEventArgument(String name, Object value);
}
