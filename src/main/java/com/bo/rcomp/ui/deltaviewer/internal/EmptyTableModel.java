package com.bo.rcomp.ui.deltaviewer.internal;

import javax.swing.table.AbstractTableModel;

/**
 * Table model with no rows and no columns, used to clear a table.
 */
class EmptyTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * With no rows and no columns a table never asks this model for a value.
	 */
	public int getColumnCount() {
		return 0;
	}

	public int getRowCount() {
		return 0;
	}

	public Object getValueAt(int row, int col) {
		return null;
	}
}
