package com.bo.rcomp.model.rs;

import java.io.Serializable;

/**
 * A variable of the report structure: a data provider object, a formula or a constant.
 * Qualification: 1 dimension, 2 measure, 3 detail (0 none).
 * Type (the data tree's categories): 1 variable, 2 formula, 3 constant.
 */
public class Variable implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * -1 marks an id that was never set. Reading a structure also gives -1 when the id attribute
	 * is absent.
	 */
	private int id = -1;
	private String name = "";
	private String untokenizedFormula = "";
	private short qualification = 0;
	/**
	 * Qualification 0 (none) and type 1 (variable) until set.
	 */
	private short type = 1;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The formula as text, e.g. "=[Revenue]/[Quantity]"; never null.
	 */
	public String getUntokenizedFormula() {
		return untokenizedFormula;
	}

	public void setUntokenizedFormula(String untokenizedFormula) {
		// null is stored as "", so the getter never hands callers a null formula.
		this.untokenizedFormula = untokenizedFormula == null ? "" : untokenizedFormula;
	}

	public short getQualification() {
		return qualification;
	}

	public void setQualification(short qualification) {
		this.qualification = qualification;
	}

	public short getType() {
		return type;
	}

	public void setType(short type) {
		this.type = type;
	}

	public String toString() {
		return name;
	}
}
