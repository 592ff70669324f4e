/*
 * Stand-in for the repository proxy's list of Category beans (outside code that no registry serves).
 */
package com.bo.repo_proxy.serialization;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryList implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<Category> collection = new ArrayList<Category>();
}
