/*
 * Stand-in for the repository proxy's list of Document beans (outside code that no registry serves).
 */
package com.bo.repo_proxy.serialization;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DocumentList implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<Document> collection = new ArrayList<Document>();
}
