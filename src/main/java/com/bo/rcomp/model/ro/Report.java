package com.bo.rcomp.model.ro;

/**
 * One report of a document (element type 5): sections, blocks and free cells.
 */
public class Report extends Element {

	/**
	 * Fixed at 1 so .roc files holding reports stay readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	public Report() {
		super((short) 5);
	}
}
