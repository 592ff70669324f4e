package com.bo.rcomp.model.ro;

/**
 * A section of a report (element type 1): blocks, free cells and nested sections.
 */
public class Section extends Element {

	private static final long serialVersionUID = 1L;

	public Section() {
		super((short) 1);
	}
}
