package com.bo.rcomp.repoAccess.nodes;

import com.bo.rcomp.images.ImageUtility;

import org.eclipse.swt.graphics.Image;

/**
 * A document in a repository tree; its parent is the folder or the category that holds it.
 */
public class DocumentNode {

	private static Image image;

	private String documentName;
	private int documentID;
	/**
	 * Package-private so that FolderNode and CategoryNode can set it when adding the document.
	 * null until the document is added.
	 */
	Object parent;

	public DocumentNode(String documentName, int documentID) {
		this.documentName = documentName;
		this.documentID = documentID;
	}

	public String getDocumentName() {
		return documentName;
	}

	public int getDocumentID() {
		return documentID;
	}

	/** The folder or category that holds this document. */
	public Object getParent() {
		return parent;
	}

	/** The category that holds this document, null when a folder holds it. */
	public CategoryNode getCatParent() {
		// A document held by a folder yields null here, even though getParent is set.
		return parent instanceof CategoryNode ? (CategoryNode) parent : null;
	}

	public Image getImage() {
		// One image is shared by all documents. It is loaded again only after the previous one was
		// disposed.
		if (image == null || image.isDisposed()) {
			image = new ImageUtility().getImage("XIRep.GIF");
		}
		return image;
	}

	public String toString() {
		return documentName;
	}
}
