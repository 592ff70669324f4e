/*
 * Keeps a command's named arguments in a HashMap; setting a name again replaces its value, and an
 * unknown name reads as null.
 */
package com.bo.rcomp.framework.core;

import java.util.HashMap;
import java.util.Map;

public class EventData implements IEventData {

	private Map arguments = new HashMap();

	public Object getEventArgument(String name) {
		return arguments.get(name);
	}

	public void setEventArgument(String name, Object value) {
		arguments.put(name, value);
	}
}
