package com.bo.rcomp.ui.deltaviewer.internal;

import com.bo.rcomp.model.ro.Block;
import com.bo.rcomp.model.ro.Document;
import com.bo.rcomp.model.ro.Element;
import com.bo.rcomp.model.ro.Report;
import com.bo.rcomp.model.ro.Section;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This class extends the DefaultTreeModel class and represents the tree
 * structure. The document element is the root of the tree while other children
 * are added like the nth section with one or more block/report elements
 * 
 */

class DocumentTreeModel extends DefaultTreeModel {

	private static final long serialVersionUID = 5114499995417403341L;

	/**
	 * Reference to the document represented by the tree model
	 */
	protected Document m_doc;

	/**
	 * Tree nodes whose elements differ between the compared documents, in depth-first order,
	 * walked by getNextNode and getPrevNode.
	 */
	protected Vector m_navigationPaths = new Vector();
	protected int m_currentNavigPos = 0;

	/**
	 * Constructor
	 * 
	 * @param root
	 *            The root tree node
	 */
	public DocumentTreeModel(final TreeNode root) {
		super(root);
	}

	/**
	 * Sets the Document to be represented in the tree model
	 * 
	 * @param doc
	 *            The Document to be represented in the tree model
	 */
	public void setDoc(final Document doc) {
		m_doc = doc;
		// The navigation list and position start over with the new tree.
		m_navigationPaths.clear();
		m_currentNavigPos = 0;
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(); // root
		Report report;
		Section section;
		Block block;

		// A null document leaves an empty root with no user object, and the navigation list stays
		// empty.
		if (m_doc != null) {
			rootNode.setUserObject(m_doc);
			// Direct children of the document other than reports, blocks and sections get no tree
			// node.
			for (int i = 0; i < m_doc.getChildCount(false); i++) {
				if (m_doc.getChild(i, false) instanceof Report) {
					report = (Report) m_doc.getChild(i, false);

					DefaultMutableTreeNode reportNode = new DefaultMutableTreeNode();
					reportNode.setUserObject(report);
					rootNode.add(reportNode);
					createChildNodes(report, reportNode);
				} else if (m_doc.getChild(i, false) instanceof Block) {
					block = (Block) m_doc.getChild(i, false);
					DefaultMutableTreeNode reportNode = new DefaultMutableTreeNode();
					reportNode.setUserObject(block);
					rootNode.add(reportNode);
					createChildNodes(block, reportNode);
				} else if (m_doc.getChild(i, false) instanceof Section) {
					section = (Section) m_doc.getChild(i, false);
					DefaultMutableTreeNode sectionNode = new DefaultMutableTreeNode();
					sectionNode.setUserObject(section);
					rootNode.add(sectionNode);
					createChildNodes(section, sectionNode);
				}
			}
		}

		System.out.println("DocumentTreeModel.setDoc()--"
				+ " SETTING ROOT NODE --> " + rootNode);
		setRoot(rootNode);
	}

	/**
	 * Creates the hierarchy of children for a tree node.
	 * 
	 * @param elt
	 *            the element whose children will be added to the tree
	 * @param treeNode
	 *            the tree node whose parent Node will be added
	 */
	protected void createChildNodes(final Element elt,
			final DefaultMutableTreeNode treeNode) {
		Element child;

		// Every child gets a node whatever its type; only the navigation list is filtered by
		// status.
		for (int i = 0; i < elt.getChildCount(false); i++) {
			child = elt.getChild(i, false);

			DefaultMutableTreeNode childNode = new DefaultMutableTreeNode();
			childNode.setUserObject(child);
			treeNode.add(childNode);

			// sections, blocks and cells with a differing status become navigation targets
			if (child.getType() == 1) {
				if ((child.getComparisonStatus() == 1 || child
						.getComparisonStatus() == 2)) {
					m_navigationPaths.add(childNode);
				}
			} else if (child.getType() == 2
					|| child.getType() == 3) {
				if (child.getComparisonStatus() != 4) {
					m_navigationPaths.add(childNode);
				}
			}
			// The recursion runs after the node is recorded, so parents come before their
			// descendants in the navigation order.
			createChildNodes(child, childNode);
		}
	}

	/**
	 * Returns the node at the current position and then moves forward; past the end it stays on
	 * the last node. With three targets, calls return 0, 1, 2, 2, ... and the position stops at 3.
	 * Returns null when there are no targets.
	 */
	public TreePath getNextNode() {
		DefaultMutableTreeNode node;
		if (m_navigationPaths.size() == 0) {
			return null;
		}
		if (m_currentNavigPos >= m_navigationPaths.size()) {
			m_currentNavigPos = m_navigationPaths.size() - 1;
		}
		node = (DefaultMutableTreeNode) m_navigationPaths.get(m_currentNavigPos);
		m_currentNavigPos++;
		return new TreePath(node.getPath());
	}
	
	public TreePath getPrevNode() {
		DefaultMutableTreeNode node;
		if (m_navigationPaths.size() == 0) {
			return null;
		}
		// Moves back before reading and stops at 0. After next has returned index 2 the position
		// is 3, so prev returns index 2 again before going on to 1.
		if (m_currentNavigPos > 0) {
			m_currentNavigPos--;
		}
		node = (DefaultMutableTreeNode) m_navigationPaths.get(m_currentNavigPos);
		return new TreePath(node.getPath());
	}
}
