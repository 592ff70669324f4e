package com.bo.rcomp.model.rs;

import java.io.Serializable;

/**
 * An object returned by a data provider. Qualification: "dimension", "measure" or "detail".
 */
public class DPObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name = "";
	/**
	 * Free text: nothing here checks that it is one of the three qualifications.
	 */
	private String qualif = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getQualif() {
		return qualif;
	}

	public void setQualif(String qualif) {
		this.qualif = qualif;
	}

	/**
	 * Lists and trees show the object by its name alone.
	 */
	public String toString() {
		return name;
	}
}
