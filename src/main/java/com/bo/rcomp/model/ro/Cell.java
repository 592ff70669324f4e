package com.bo.rcomp.model.ro;

/**
 * A free cell (element type 3). getValue() is its source value, getValue2() its target value
 * (set when the cell is modified).
 */
public class Cell extends Element {

	private static final long serialVersionUID = 1L;

	/**
	 * Empty rather than null until a modification sets the target value.
	 */
	private String value2 = "";

	public Cell() {
		super((short) 3);
	}

	public String getValue2() {
		return value2;
	}

	public void setValue2(String value2) {
		this.value2 = value2;
	}
}
