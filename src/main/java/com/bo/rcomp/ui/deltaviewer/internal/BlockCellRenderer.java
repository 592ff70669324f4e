package com.bo.rcomp.ui.deltaviewer.internal;

import com.bo.rcomp.model.ro.CellInfo;
import com.bo.rcomp.ui.deltaviewer.DeltaViewer;
import com.bo.rcomp.util.UserPreferences;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Paints each cell of a block viewer from the CellInfo its model gives: the text, the viewer's
 * inserted, removed or modified colour for a cell of that status (the row and column numbers of a
 * block keep their own colours), in the target view a modified grid cell's target value, and the
 * cell's width and height, which the table's row and column grow to. A null CellInfo (a cell the
 * view hides) is painted empty.
 */
class BlockCellRenderer extends DefaultTableCellRenderer {

	/**
	 * The renderer is one component reused for every cell, so each call sets text, colours and
	 * tooltip afresh.
	 */
	private static final long serialVersionUID = 1L;

	protected BlockTableModel m_model;

	protected DeltaViewer m_ROCTool;

	public BlockCellRenderer(final BlockTableModel model, final DeltaViewer rocTool) {
		super();
		m_model = model;
		m_ROCTool = rocTool;
	}

	public Component getTableCellRendererComponent(final JTable table, final Object value,
			final boolean isSelected, final boolean hasFocus, final int row, final int column) {

		CellInfo cell = m_model.getCellInfo(row, column);
		// A null CellInfo is a cell the view hides: its text is cleared and it is painted white,
		// whatever the selection.
		if (cell == null) {
			super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
			setBackground(Color.WHITE);
			return this;
		}

		// For an element of type 2, row 0 and column 0 hold the numbers and keep the cell's own
		// colours, never a status colour.
		boolean block = m_model.getElement().getType() == 2;
		boolean numbers = block && (row == 0 || column == 0);
		// A free cell's model already gives the target value in the target view.
		String text = cell.getValue();
		// Only a grid cell of status 3 in the target view swaps in getValue2.
		if (block && !numbers && m_model.getViewType() == DocView.VIEW_WEBI && cell.getStatus() == 3) {
			text = cell.getValue2();
		}
		super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);

		// A cell without colours paints black on white.
		Color background = cell.getBgColor() != null ? cell.getBgColor() : Color.WHITE;
		Color foreground = cell.getForeColor() != null ? cell.getForeColor() : Color.BLACK;
		if (!numbers && cell.getStatus() == 1) {
			background = m_ROCTool.getInsertedColor();
			foreground = UserPreferences.INSERTED_FORECOLOR;
		} else if (!numbers && cell.getStatus() == 2) {
			background = m_ROCTool.getRemovedColor();
			foreground = UserPreferences.REMOVED_FORECOLOR;
		} else if (!numbers && cell.getStatus() == 3) {
			background = m_ROCTool.getModifiedColor();
			foreground = UserPreferences.MODIFIED_FORECOLOR;
		}
		// A selected cell is darkened, not recoloured, so its status colour still shows.
		setBackground(isSelected ? background.darker() : background);
		setForeground(foreground);
		// The tooltip shows the full text of a cell narrower than its text.
		setToolTipText(text);

		// Rows and columns only grow, so cells of different sizes in one row or column settle.
		if (cell.getHeight() > table.getRowHeight(row)) {
			table.setRowHeight(row, cell.getHeight());
		}
		TableColumn tableColumn = table.getColumnModel().getColumn(column);
		if (cell.getWidth() > tableColumn.getPreferredWidth()) {
			tableColumn.setPreferredWidth(cell.getWidth());
		}
		return this;
	}
}
