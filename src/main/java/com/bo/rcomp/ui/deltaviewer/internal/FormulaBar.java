package com.bo.rcomp.ui.deltaviewer.internal;

import com.bo.rcomp.model.ro.CellInfo;
import com.bo.rcomp.model.rs.DocumentSpec;
import com.bo.rcomp.model.rs.Variable;
import com.bo.rcomp.util.ImageFactory;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class extends the JTextField class to represent the formula bar of the
 * Report Compare Tool
 * 
 */
public class FormulaBar extends JTextField implements ListSelectionListener,
		TreeSelectionListener {

	private static final long serialVersionUID = -4328756935338110777L;
	private ImageFactory imageFactory = null;

	/**
	 * Reference to the BlockViewerTable associated with the formula bar
	 */
	protected BlockViewerTable m_blockViewer;

	/**
	 * The document Spec
	 */
	protected DocumentSpec m_docSpec;

	/**
	 * Indicates the qualification of the object Used to the left of the formula
	 * bar
	 */
	protected JLabel m_qualifIndicator;

	/**
	 * Constructor
	 * 
	 * @param viewer
	 *            A reference to the blockViewerTable associated with the
	 *            formula bar
	 * @param qualifIndicator
	 *            The JLabel containing the image representing the qualification
	 */
	public FormulaBar(final BlockViewerTable viewer,
			final JLabel qualifIndicator) {

		this.m_blockViewer = viewer;
		this.m_qualifIndicator = qualifIndicator;
		imageFactory = ImageFactory.getInstance();
	}

	/**
	 * Sets the size of the formula bar
	 */
	public void setWidth(final int size) {
		this.setPreferredSize(new Dimension(size, 20));
	}

	/**
	 * Gets invoked when a new cell selection for the blockViewer displays the
	 * corresponding object in the formula bar
	 */
	public void valueChanged(final ListSelectionEvent event) {

		TableModel model;
		BlockTableModel blockTableModel;
		CellInfo cell = null;
		int id;

		System.out.println("FormulaBar.valueChanged()");
		// Clearing comes first, so any exit below leaves the bar blank rather than showing the
		// formula from the earlier selection.
		setEmpty();
		// Events from other selection models are ignored, such as the column model's, or the
		// selection model of a viewer that has since been swapped out by setBlockViewer.
		if (m_docSpec != null
				&& event.getSource() == m_blockViewer.getSelectionModel()
				&& event.getFirstIndex() >= 0) {
			// get selected cell
			model = m_blockViewer.getModel();
			if (!(model instanceof BlockTableModel)) {
				return;
			}
			blockTableModel = (BlockTableModel) model;
			// A selected row or column of -1 means nothing is selected, and the bar stays empty.
			if (m_blockViewer.getSelectedRow() != -1
					&& m_blockViewer.getSelectedColumn() != -1) {
				cell = blockTableModel.getCellInfo(
						m_blockViewer.getSelectedRow(),
						m_blockViewer.getSelectedColumn());
			}
			if (cell != null) {
				id = cell.getId();
				// -1 marks an empty cell
				if (id != -1) {
					// The cell's id is looked up as a bid in the document spec; when that gives
					// null, updateText leaves the bar empty.
					updateText(m_docSpec.getVariableFromBid(id));
				}
			}

		}
	}

	/**
	 * Performed when a new tree element is selected
	 * 
	 * @param evt
	 *            tree selection event
	 */
	public void valueChanged(final TreeSelectionEvent evt) {

		DefaultMutableTreeNode node;
		Object elt;
		System.out.println("FormulaBar.valueChanged()");
		setEmpty();
		// Only selections in the data tree fill the bar; selections in the document tree only
		// clear it.
		if (evt.getSource() instanceof DataNavigatorTree) {
			elt = ((DataNavigatorTree) evt.getSource())
					.getLastSelectedPathComponent();
			if (elt instanceof DefaultMutableTreeNode) {
				System.out.println("FormulaBar.valueChanged()-- "
						+ "DefaultMutableTreeNode");
				node = (DefaultMutableTreeNode) elt;
				elt = node.getUserObject();
				if (elt instanceof Variable) {
					updateText((Variable) elt);
				}
			}
		}
	}

	/**
	 * Updates the text section with the formula of the object to be displayed.
	 * Also updates the qualification icon.
	 * 
	 * @param spec
	 *            A reference to the spec of the node/cell to be displayed in
	 *            the formula Bar
	 */
	protected void updateText(final Variable spec) {

		if (spec != null) {
			setText(spec.getUntokenizedFormula());
			setToolTipText(getText());

			// Qualifications other than 1, 2 and 3 keep the empty icon that setEmpty put in place.
			if (spec.getQualification() == 1) {
				m_qualifIndicator.setIcon(imageFactory.getIconDim());
			} else if (spec.getQualification() == 3) {
				m_qualifIndicator.setIcon(imageFactory.getIconDetail());
			} else if (spec.getQualification() == 2) {
				m_qualifIndicator.setIcon(imageFactory.getIconMeasure());
			}
		}
	}

	/**
	 * Sets the text in the formula bar to empty
	 */
	protected void setEmpty() {

		setText("");
		m_qualifIndicator.setIcon(imageFactory.getIconEmpty());
	}

	/**
	 * Sets the document Spec that the blockTableModels of each block refer to
	 * 
	 * @param docSpec
	 *            A reference to the Doc Spec that the blockTableModel of each
	 *            block refers to
	 */
	public void setDocSpec(final DocumentSpec docSpec) {

		m_docSpec = docSpec;
	}

	/**
	 * Sets the BlockViewerTable
	 * 
	 * @param viewer
	 *            the current displayed Table
	 */
	public void setBlockViewer(final BlockViewerTable viewer) {

		m_blockViewer = viewer;
	}
}
