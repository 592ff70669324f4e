package com.bo.rcomp.ui.deltaviewer;

import com.bo.rcomp.model.ro.Document;
import com.bo.rcomp.model.ro.Element;
import com.bo.rcomp.ui.deltaviewer.internal.DataNavigatorTree;
import com.bo.rcomp.ui.deltaviewer.internal.DesktopPane;
import com.bo.rcomp.ui.deltaviewer.internal.DocView;
import com.bo.rcomp.ui.deltaviewer.internal.DocumentNavigatorTree;

import java.awt.Component;
import java.awt.Container;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * One document open in the viewer: the document, the name it was opened under, its Map and Data
 * trees and the desktop pane that holds its views.
 */
public class DocContext {

	protected Document m_doc;

	protected String m_fileName;

	protected DocumentNavigatorTree m_docTree;

	protected DataNavigatorTree m_dataTree;

	protected DesktopPane m_desktopPane;

	/**
	 * @param sliceDiceWasActive not kept: nothing in the viewer reads it back
	 */
	public DocContext(Document doc, boolean sliceDiceWasActive, String fileName,
			DocumentNavigatorTree docTree, DataNavigatorTree dataTree, DesktopPane desktopPane) {
		m_doc = doc;
		m_fileName = fileName;
		m_docTree = docTree;
		m_dataTree = dataTree;
		m_desktopPane = desktopPane;
	}

	public Document getDoc() {
		return m_doc;
	}

	public String getFileName() {
		return m_fileName;
	}

	public DocumentNavigatorTree getDocTree() {
		return m_docTree;
	}

	public DataNavigatorTree getDataTree() {
		return m_dataTree;
	}

	public DesktopPane getDesktopPane() {
		return m_desktopPane;
	}

	/**
	 * Shows the element selected in the Map tree again in every view of the desktop pane, so the
	 * views follow a change of the show settings. Nothing is done while the tree has no selection.
	 */
	public void recompute() {
		// The element selected in the Map tree decides what every view recomputes.
		TreePath path = m_docTree.getSelectionPath();
		if (path == null)
			return;
		// The Map tree must be built from DefaultMutableTreeNodes, or this cast fails. A node
		// whose user object is not an Element changes nothing.
		Object elt = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
		if (elt instanceof Element)
			recompute(m_desktopPane, (Element) elt);
	}

	private void recompute(Container container, Element elt) {
		// Searches depth first, because views can sit inside nested containers. The children of a
		// DocView are not searched further.
		for (Component component : container.getComponents()) {
			if (component instanceof DocView)
				((DocView) component).getBlockViewer().recompute(elt);
			else if (component instanceof Container)
				recompute((Container) component, elt);
		}
	}
}
