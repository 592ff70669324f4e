/*
 * Supplies tree images by casting each element to FolderNode and returning that node's image; the
 * text comes from the inherited LabelProvider.
 */
package com.bo.rcomp.ui.swtWizard;

import com.bo.rcomp.repoAccess.nodes.FolderNode;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

class TreeLabelProvider extends LabelProvider {

	/**
	 * Returns the image for the specified element.
	 * 
	 */
	public Image getImage(Object element) {
		FolderNode node = (FolderNode) element;
		return node.getImage();
	}

}
