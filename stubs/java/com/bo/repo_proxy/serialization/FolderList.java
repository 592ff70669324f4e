/*
 * Stand-in for the repository proxy's list of Folder beans (outside code that no registry serves).
 */
package com.bo.repo_proxy.serialization;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FolderList implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<Folder> collection = new ArrayList<Folder>();
}
