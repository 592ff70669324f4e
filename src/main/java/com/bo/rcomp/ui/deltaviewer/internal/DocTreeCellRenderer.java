package com.bo.rcomp.ui.deltaviewer.internal;

import com.bo.rcomp.model.ro.Block;
import com.bo.rcomp.model.ro.Cell;
import com.bo.rcomp.model.ro.Document;
import com.bo.rcomp.model.ro.Element;
import com.bo.rcomp.model.ro.Report;
import com.bo.rcomp.model.ro.Section;
import com.bo.rcomp.ui.deltaviewer.DeltaViewer;
import com.bo.rcomp.util.ImageFactory;
import com.bo.rcomp.util.ReportStats;
import com.bo.rcomp.util.SectionStats;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * This class overrides the DefaultTreeCellRenderer class so as to enrich the
 * representation of the tree in the DocTree View.
 * 
 */
class DocTreeCellRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = -8381913334738099035L;
	private ImageFactory imageFactory = null;

	/**
	 * JTree used for displaying the Document Tree
	 */
	protected DocumentNavigatorTree m_docTreeView;

	/**
	 * Reference to the DeltaViewer Tool to have access to the diff colors
	 */
	protected DeltaViewer m_ROCTool;

	/**
	 * Constructor
	 * 
	 * @param treeView
	 *            The JTree used for displaying the Document Tree
	 * @param rocTool
	 *            A reference to the DeltaViewer Tool
	 */
	public DocTreeCellRenderer(final DocumentNavigatorTree treeView,
			final DeltaViewer rocTool) {
		super();

		m_docTreeView = treeView;
		m_ROCTool = rocTool;
		imageFactory = ImageFactory.getInstance();
	}

	/**
	 * Overriding the rendering method. The text color, text string, and icons
	 * are modified.
	 */
	public Component getTreeCellRendererComponent(final JTree tree,
			final Object value, final boolean isSelected,
			final boolean expanded, final boolean leaf, final int row,
			final boolean hasFocus) {

		//The Element which data is passed to the 
		//component is a tree node object
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		// A new renderer is built for every call, so nothing set for one node (colour, tooltip,
		// opacity) carries over to the next row; the fields this class inherits are never used for
		// painting.
		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
		//retrieving the user object from the tree node that
		//wraps the associated element(report,section,block,and so on)
		Object val = node.getUserObject();

		//Setting icon and text for the document
		if (val instanceof Document) {
			renderer.setText(((Document) val).getName());
			renderer.setIcon(imageFactory.getIconMergedDoc());

		} else if (val instanceof Element) {

			Element element = (Element) val;
			//setting icon and text of the Block object
			if (element.getType() == 2) {
				Block block = (Block) element;

				// This check is separate from the chain below, so a block of type 1 keeps the
				// vertical-table icon only because none of the later branches match it.
				if (block.getBlockType() == 1) {
					renderer.setIcon(imageFactory.getIconVTable());
				}
				if (block.getBlockType() == 5) {
					renderer.setIcon(imageFactory.getIconHTable());
				} else if (block.getBlockType() == 2) {
					renderer.setIcon(imageFactory.getIconXTable());
				} else if (block.getBlockType() == 3) {
					renderer.setToolTipText("MANUAL CHECK REQUIRED");
					renderer.setIcon(imageFactory.getIconGraph());
				}
				// Any block status other than 4 is drawn in the modified colour, while free cells
				// are coloured only for status 3.
				if (block.getComparisonStatus() != 4) {
					renderer.setForeground(m_ROCTool.getModifiedColor());
				}
			}
			// Setting icon and text of the section objects
			else if (element.getType() == 1) {
				renderer.setIcon(imageFactory.getIconSection());
				if (SectionStats.findIfNotIdentical((Section) element)) {
					renderer.setForeground(m_ROCTool.getModifiedColor());
				}
			}

			// Setting icon and text of the report objects
			else if (element.getType() == 5) {
				renderer.setIcon(imageFactory.getIconReport());
				if (ReportStats.findIfNotIdentical((Report) element)) {
					renderer.setForeground(m_ROCTool.getModifiedColor());
				}
			}

			// Setting icon and text of the free cell objects
			else if (element.getType() == 3) {
				Cell cell = (Cell) element;
				if (cell.getComparisonStatus() == 3) {
					renderer.setForeground(m_ROCTool.getModifiedColor());
				}
				renderer.setIcon(imageFactory.getIconFreeCell());
			}
			// Every Element gets its name as text, including types with no branch above, which
			// keep the default icon.
			renderer.setText(((Element) val).getName());
			// Selection overrides the status colour: white text on an opaque black background,
			// since a fresh renderer is not opaque by itself.
			if (isSelected) {
				renderer.setForeground(Color.WHITE);
			}
			if (isSelected) {
				renderer.setOpaque(true);
				renderer.setBackground(Color.BLACK);
			}
		}
		return renderer;
	}
}
