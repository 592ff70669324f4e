/*
 * Colors each overview bar cell by the merge status that the paired OverviewBarModel reports for
 * its row and column, taking the inserted, removed and modified colors from the DeltaViewer and
 * painting statuses 4 and 5 white.
 */
package com.bo.rcomp.ui.deltaviewer.internal;

import com.bo.rcomp.ui.deltaviewer.DeltaViewer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class OverviewCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = -7728442778088153523L;

	/**
	 * Must be the model the bar displays, so OverviewBarTable creates a new renderer whenever it
	 * replaces its model.
	 */
	protected OverviewBarModel m_model;
    
	protected DeltaViewer m_ROCTool;

	public OverviewCellRenderer (final OverviewBarModel model,
			final DeltaViewer rocTool) {
		super ();
		m_ROCTool = rocTool;
		m_model = model;
	}


	public Component getTableCellRendererComponent (
			final JTable table,
            final Object value,
            final boolean isSelected,
            final boolean hasFocus,
            final int row,
            final int column) {

		// A fresh renderer per cell keeps one cell's background from carrying over to the next.
		DefaultTableCellRenderer renderer = 
			new DefaultTableCellRenderer ();

		// get the merge status of each cell
		// and set its background color depending on that status

		short mergeStatus = m_model.getMergeStatus (row, column);
		// A status outside 1 to 5 keeps the default background.
		if (mergeStatus == 5) {
			renderer.setBackground (Color.WHITE);
		} else if (mergeStatus == 2) {
			renderer.setBackground (m_ROCTool.getRemovedColor ());
		} else if (mergeStatus == 1) {
			renderer.setBackground (m_ROCTool.getInsertedColor ());
		} else if (mergeStatus == 3) {
			renderer.setBackground (m_ROCTool.getModifiedColor ());
		} else if (mergeStatus == 4) {
			renderer.setBackground (Color.WHITE);
		}
        
		return renderer;
	}
	
       
}
