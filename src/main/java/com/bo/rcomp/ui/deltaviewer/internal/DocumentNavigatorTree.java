package com.bo.rcomp.ui.deltaviewer.internal;

import com.bo.rcomp.model.ro.Document;
import com.bo.rcomp.model.ro.Report;
import com.bo.rcomp.ui.deltaviewer.DeltaViewer;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * This class extends the JTree class to represent the tree of a Report
 * Document. It also implements Action Listener.
 * 
 */

public class DocumentNavigatorTree extends JTree implements ActionListener {

	private static final long serialVersionUID = 8752035579539690787L;

	/**
	 * The DocView Model that wraps the document (merged document)
	 */
	protected DocumentTreeModel m_dataModel = new DocumentTreeModel(
			new DefaultMutableTreeNode());

	/**
	 * A reference to the document to be displayed
	 */
	protected Document m_OMDoc;

	/**
	 * A reference to the Report Online Compare Tool.
	 */
	protected DeltaViewer m_ROCTool;

	protected int m_currentRow;

	/**
	 * Constructor
	 * 
	 * @param rocTool
	 *            A reference to the DeltaViewer tool
	 */
	public DocumentNavigatorTree(final DeltaViewer rocTool) {

		m_ROCTool = rocTool;
		// The tree begins on an empty model with no document until setDocumnetModel is called.
		setModel(m_dataModel);
		setCellRenderer(new DocTreeCellRenderer(this, m_ROCTool));
		m_currentRow = 0;
	}

	/**
	 * calls the setDocumentModel with the current document
	 */
	public void recompute() {
		// Rebuilds the model from the stored document; with none set, this gives a tree with a
		// single empty root.
		setDocumnetModel(m_OMDoc);
	}

	/**
	 * Sets the data Model that wraps the document (merged document)
	 * 
	 * @param doc
	 *            The document to wrap in the data Model
	 */
	public void setDocumnetModel(final Document doc) {
		m_OMDoc = doc;
		// A fresh model is created on every call, so its navigation list and position start over
		// instead of collecting duplicate nodes.
		m_dataModel = new DocumentTreeModel(new DefaultMutableTreeNode());
		m_dataModel.setDoc(doc);
		setModel(m_dataModel);
	}

	/**
	 * Selects the first Report element in the path
	 */
	public void selectFirstReport() {
		Object treeNode, dataObj;
		try {

			// Only the root's direct children are searched; a report nested further down is never
			// selected.
			for (int i = 0; i < m_dataModel.getChildCount(m_dataModel
					.getRoot()); i++) {
				treeNode = m_dataModel.getChild(m_dataModel.getRoot(), i);
				System.out.println("DeltaViewer.selectFirstReport()--"
						+ " OBJ TYPE--> " + treeNode.getClass().getName());
				dataObj = ((DefaultMutableTreeNode) treeNode).getUserObject();
				System.out.println("DocumentTreeModel.selectFirstReport()"
						+ dataObj.getClass().getName());
				if (dataObj instanceof Report) {
					setSelectionPath(new TreePath(
							((DefaultMutableTreeNode) treeNode)
									.getPath()));
					return;
				}
			}
		} catch (Exception e) {
			// Any failure while searching, such as a child with a null user object, is swallowed
			// and the selection stays as it was.
			e.getMessage();
		}
	}

	/**
	 * Does nothing
	 * 
	 * @param e
	 *            The action event
	 */
	public void actionPerformed(final ActionEvent e) {
	}

	/**
	 * Paints the tree
	 * 
	 * @param g
	 *            The graphics to paint
	 */
	public void paint(final Graphics g) {

		super.paint(g);
	}
}
