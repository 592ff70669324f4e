package com.bo.rcomp.repoAccess.nodes;

import com.bo.rcomp.images.ImageUtility;
import com.bo.repo_proxy.serialization.SessionSpec;

import java.util.ArrayList;

import org.eclipse.swt.graphics.Image;

/**
 * A category in a repository tree: its sub categories and documents, in the order they were added.
 * The root of a tree keeps the session spec the tree was read with.
 */
public class CategoryNode {

	private static Image image;

	private String catName;
	private int catID;
	private CategoryNode parent;
	/**
	 * Raw list that mixes CategoryNode and DocumentNode children. Callers must check each
	 * element's type.
	 */
	private ArrayList children = new ArrayList();
	private SessionSpec spec;

	public CategoryNode() {
		this("", 0);
	}

	public CategoryNode(String catName, int catID) {
		this.catName = catName;
		this.catID = catID;
	}

	/** Adds the category below this one and returns this category. */
	public CategoryNode addCategory(CategoryNode category) {
		// The parent link is overwritten. The category is not removed from the children of any
		// earlier parent.
		category.parent = this;
		children.add(category);
		return this;
	}

	public void addDocument(DocumentNode document) {
		document.parent = this;
		children.add(document);
	}

	public ArrayList getChildren() {
		return children;
	}

	public CategoryNode getParent() {
		return parent;
	}

	public String getCatName() {
		return catName;
	}

	public int getCatID() {
		return catID;
	}

	/** The session spec of the tree this category belongs to, kept by its root. */
	public SessionSpec getSessionSpec() {
		// Asks the root on every call, so a spec set on a non-root category is never read.
		return parent == null ? spec : parent.getSessionSpec();
	}

	public void setSessionSpec(SessionSpec spec) {
		this.spec = spec;
	}

	public Image getImage() {
		// One image is shared by all categories. It is loaded again only after the previous one
		// was disposed.
		if (image == null || image.isDisposed()) {
			image = new ImageUtility().getImage("Category.GIF");
		}
		return image;
	}

	public String toString() {
		return catName;
	}
}
