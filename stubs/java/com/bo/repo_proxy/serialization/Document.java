/*
 * Stand-in for the repository proxy's document bean (outside code that no registry serves).
 */
package com.bo.repo_proxy.serialization;

import java.io.Serializable;

public class Document implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String ext;

	public Document(int id, String name, String ext) {
		this.id = id;
		this.name = name;
		this.ext = ext;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** The file kind, e.g. "rep" for a report document. */
	public String getExt() {
		return ext;
	}
}
