/*
 * Draws each node of a DataNavigatorTree, choosing text, tooltip and icon from the type of the
 * node's user object: Variable, Category, QueryResult or DPObject. Each call builds and returns a
 * new DefaultTreeCellRenderer rather than this instance, so settings made on this instance do not
 * reach the drawn node. An exception while reading the node is printed, and the partly set up
 * component is still returned.
 */
package com.bo.rcomp.ui.deltaviewer.internal;

import com.bo.rcomp.model.rs.DPObject;
import com.bo.rcomp.model.rs.QueryResult;
import com.bo.rcomp.model.rs.Variable;
import com.bo.rcomp.util.ImageFactory;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

class DataTreeCellRenderer extends DefaultTreeCellRenderer {
	private static final long serialVersionUID = -5656425278423248949L;
	private ImageFactory imageFactory = null;
	protected DataNavigatorTree m_dataTreeView;

	public DataTreeCellRenderer(DataNavigatorTree dataTreeView) {
		m_dataTreeView = dataTreeView;
		imageFactory = ImageFactory.getInstance();
	}

	/**
	 * {@inheritDoc DefaultTreeCellRenderer#getTreeCellRendererComponent(JTree,Object,boolean,boolean,boolean,int,boolean)}
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		// A user object of any other type leaves this component with no text or icon set here.
		DefaultTreeCellRenderer c = new DefaultTreeCellRenderer();

		try {
			Object userObject = node.getUserObject();
			if (userObject instanceof Variable) {
				Variable var = (Variable) userObject;
				// The name is used when it is non-empty; otherwise the untokenized formula becomes
				// the label.
				if (var.getName() != null && var.getName().length() > 0)
					c.setText(var.getName());
				else
					c.setText(var.getUntokenizedFormula());
				if (var.getUntokenizedFormula().length() > 0)
					c.setToolTipText(var.getUntokenizedFormula());
				// Qualification values other than 1, 2 and 3 leave the variable without an icon.
				if (var.getQualification() == 1)
					c.setIcon(imageFactory.getIconDim()); // dimension
				else if (var.getQualification() == 3)
					c.setIcon(imageFactory.getIconDetail()); // detail
				else if (var.getQualification() == 2)
					c.setIcon(imageFactory.getIconMeasure()); // measure
			} else if (userObject instanceof Category) {
				Category cat = (Category) userObject;
				c.setText(cat.getLabel());
				// Only the root category gets the root icon; the others switch between open and
				// closed icons with their expanded state.
				if (cat.getType() == Category.CAT_ROOT) // root category
					c.setIcon(imageFactory.getIconRootCategory());
				else {
					c.setIcon(expanded ? imageFactory.getIconOpenCategory() : imageFactory.getIconCategory());
					c.setOpenIcon(imageFactory.getIconOpenCategory());
				}

			} else if (userObject instanceof QueryResult) {
				QueryResult qr = (QueryResult) userObject;
				c.setText(qr.getName());
				c.setIcon(imageFactory.getIconDim());
			} else if (userObject instanceof DPObject) {
				DPObject dp = (DPObject) userObject;
				c.setText(dp.getName());
				// The qualifier is matched as an exact, case-sensitive string; any other value
				// leaves no icon.
				if (dp.getQualif().equals("measure"))
					c.setIcon(imageFactory.getIconMeasure());
				else if (dp.getQualif().equals("dimension"))
					c.setIcon(imageFactory.getIconDim());
				else if (dp.getQualif().equals("detail"))
					c.setIcon(imageFactory.getIconDetail());
			}
			if (selected) {
				// Opaque is needed for the black background to be painted; unselected nodes keep
				// the default look.
				c.setOpaque(true);
				c.setBackground(Color.BLACK);
				c.setForeground(Color.WHITE);				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return c;
	}
}
