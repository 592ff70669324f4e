/*
 * Stand-in for the repository proxy's category bean (outside code that no registry serves).
 */
package com.bo.repo_proxy.serialization;

import java.io.Serializable;

public class Category implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;
	public int categId;

	public Category(String name, int categId) {
		this.name = name;
		this.categId = categId;
	}
}
