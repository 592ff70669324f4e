/*
 * Stand-in for the repository proxy's folder bean (outside code that no registry serves).
 */
package com.bo.repo_proxy.serialization;

import java.io.Serializable;

public class Folder implements Serializable {

	private static final long serialVersionUID = 1L;

	public String folderName;
	public int folderId;

	public Folder(String folderName, int folderId) {
		this.folderName = folderName;
		this.folderId = folderId;
	}
}
