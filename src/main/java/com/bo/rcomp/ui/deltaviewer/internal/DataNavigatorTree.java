/*
 * A tree that shows data objects with single selection, drawn by DataTreeCellRenderer. Its
 * contents come from a DataTreeModel built over a DocumentSpec: setDocSpec replaces the whole
 * model, and recompute rebuilds it from the spec stored last.
 */
package com.bo.rcomp.ui.deltaviewer.internal;

import com.bo.rcomp.model.rs.DocumentSpec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * 
 * Tree component for displaying data objects
 *
 */
public class DataNavigatorTree extends JTree implements ActionListener
{
    private static final long serialVersionUID = 5401799841685680838L;
	/**
	 * Starts with an empty root and a null spec until setDocSpec is called.
	 */
	protected DataTreeModel         m_dataModel = new DataTreeModel(new DefaultMutableTreeNode(),null);
	protected DocumentSpec          m_docSpec;

	public DataNavigatorTree()
	{
		super();
        
		setCellRenderer(new DataTreeCellRenderer(this));
		setModel(m_dataModel);
		
		DefaultTreeSelectionModel dtsm = new DefaultTreeSelectionModel();
		dtsm.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setSelectionModel(dtsm);
		
	}

	public void recompute()
	{
		// Passes the stored spec, which is still null if setDocSpec was never called.
		setDocSpec(m_docSpec);
	}
	
    public void setDocSpec(DocumentSpec docSpec)
    {
    	m_docSpec = docSpec; 
    	// A new model is built on each call rather than the old one being updated.
    	m_dataModel = new DataTreeModel(new DefaultMutableTreeNode(),docSpec);
    	setModel(m_dataModel);
    	
    	revalidate();
    }

	/**
	 * Implement the command
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ev)
	{
	}

	
}
