package com.bo.rcomp.repoAccess.nodes;

import com.bo.rcomp.images.ImageUtility;
import com.bo.repo_proxy.serialization.SessionSpec;

import java.util.ArrayList;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TreeItem;

/**
 * A folder in a repository tree: its sub folders and documents, in the order they were added.
 * The root of a tree keeps the session spec the tree was read with.
 */
public class FolderNode {

	private static Image image;

	private String folderName;
	private int folderID;
	private FolderNode parent;
	/**
	 * Raw list that mixes FolderNode and DocumentNode children, in the order added.
	 */
	private ArrayList children = new ArrayList();
	private SessionSpec spec;

	public FolderNode() {
		this("", 0);
	}

	public FolderNode(String folderName, int folderID) {
		this.folderName = folderName;
		this.folderID = folderID;
	}

	public void addFolder(FolderNode folder) {
		// The parent link is overwritten. The folder is not removed from the children of any
		// earlier parent.
		folder.parent = this;
		children.add(folder);
	}

	public void addDocument(DocumentNode document) {
		document.parent = this;
		children.add(document);
	}

	/** Keeps the DocumentNode that is the item's data; the item itself may be disposed afterwards. */
	public void addDocument(TreeItem item) {
		// The item's data must be a DocumentNode. Other data fails the cast, and null data fails
		// when its parent is set.
		addDocument((DocumentNode) item.getData());
	}

	public ArrayList getChildren() {
		return children;
	}

	public FolderNode getParent() {
		return parent;
	}

	public String getFolderName() {
		return folderName;
	}

	public int getFolderID() {
		return folderID;
	}

	/** The session spec of the tree this folder belongs to, kept by its root. */
	public SessionSpec getSessionSpec() {
		// Asks the root on every call, so a spec set on a non-root folder is never read.
		return parent == null ? spec : parent.getSessionSpec();
	}

	public void setSessionSpec(SessionSpec spec) {
		this.spec = spec;
	}

	public Image getImage() {
		// One image is shared by all folders. It is loaded again only after the previous one was
		// disposed.
		if (image == null || image.isDisposed()) {
			image = new ImageUtility().getImage("folder_closed.png");
		}
		return image;
	}

	public String toString() {
		return folderName;
	}
}
