package com.bo.rcomp.model.rs;

import java.io.Serializable;

/**
 * One cell of a block zone, or a free cell: its id (the id its CellInfo or Cell carries in the
 * result) and the variable it shows.
 */
public class CellSpec implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id = -1;
	private int variableId = -1;

	/**
	 * There are no setters, so both ids are fixed once built and a changed mapping needs a new
	 * CellSpec.
	 */
	public CellSpec(int id, int variableId) {
		this.id = id;
		this.variableId = variableId;
	}

	public int getId() {
		return id;
	}

	public int getVariableId() {
		return variableId;
	}
}
