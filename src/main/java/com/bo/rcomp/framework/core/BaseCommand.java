package com.bo.rcomp.framework.core;

import com.bo.rcomp.exception.CompareException;

/**
 * A command of the program, run with its named arguments.
 */
public interface BaseCommand {

	/**
	 * The result's type is up to each command, and failures surface as CompareException.
	 */
	public Object execute(IEventData data) throws CompareException;
}
