package com.bo.rcomp.model.ro;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a block. getRowSize() and getRow(i) see only the visible rows: a row is visible
 * when its comparison status is shown both by the view (setShowMergeStatus, setShowAll) and by
 * the document's show settings (setShowComparisonStatus; Document.updateVisibleIndexes() pushes
 * the flags given to Document.setComparisonStatus(short, boolean)), or when the grid ignores
 * show settings.
 * Every status is shown on a new grid.
 * <p>
 * The view's flags are per copy (BlockTableModel filters a copy, see Block.copyAttributes);
 * setShowAll() resets them but leaves the document's flags, so a status hidden in the viewer's
 * options stays hidden in every view.
 */
public class Grid implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Row> rows = new ArrayList<Row>();

	/** Show flags of the view, by status 1 to 4 (index 0 unused). */
	private boolean[] showMergeStatus = { true, true, true, true, true };

	/** Show flags of the document (Options), by status 1 to 4 (index 0 unused). */
	private boolean[] showComparisonStatus = { true, true, true, true, true };

	private boolean ignoreShowStatus = false;

	/** Indexes in rows of the visible rows; null when they must be worked out again. */
	private transient int[] visibleIndexes = null;

	/**
	 * Appends the row after the existing ones.
	 */
	public void addRow(Row row) {
		rows.add(row);
		// Every change to rows or flags clears the cached indexes, and the next read works them
		// out again.
		visibleIndexes = null;
	}

	/**
	 * Removes that row (the same object) from the grid.
	 */
	public void removeRow(Row row) {
		// Compares by identity, so a row added twice loses only its first occurrence.
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i) == row) {
				rows.remove(i);
				break;
			}
		}
		visibleIndexes = null;
	}

	/**
	 * The number of visible rows.
	 */
	public int getRowSize() {
		return getVisibleIndexes().length;
	}

	/**
	 * The index-th visible row; null when there is none.
	 */
	public Row getRow(int index) {
		int[] visible = getVisibleIndexes();
		if (index < 0 || index >= visible.length) {
			return null;
		}
		return rows.get(visible[index]);
	}

	/**
	 * The number of cells of the longest row.
	 */
	public int getColSize() {
		int size = 0;
		// Counts every row, hidden ones too, unlike getRowSize().
		for (Row row : rows) {
			if (row.getCellCount() > size) {
				size = row.getCellCount();
			}
		}
		return size;
	}

	/**
	 * Status of a column over the visible rows: the status its cells share, 3 when they differ,
	 * 5 when no visible row has a cell there.
	 */
	public short getColMergeStatus(int col) {
		// 5 marks that no cell has been seen yet, and the first visible cell's status replaces it.
		short status = 5;
		// Hidden rows are skipped, because getRowSize() and getRow(i) see only visible rows. For
		// example, visible cells with statuses 4, 4 and 1 give 3.
		for (int i = 0; i < getRowSize(); i++) {
			CellInfo cell = getRow(i).getCellInfo(col);
			if (cell == null) {
				continue;
			}
			if (status == 5) {
				status = cell.getStatus();
			} else if (status != cell.getStatus()) {
				return 3;
			}
		}
		return status;
	}

	/**
	 * Pads every row with empty cells (no value, no id, the row's status) up to the longest
	 * row's length.
	 */
	public void squareUp() {
		int size = getColSize();
		for (Row row : rows) {
			while (row.getCellCount() < size) {
				CellInfo cell = new CellInfo();
				// A padded inserted row (status 1) gets padding cells with status 1, so its extra
				// columns read as inserted too. The padding cells keep id -1.
				cell.setStatus(row.getComparisonStatus(), false);
				row.setCellInfo(cell);
			}
		}
	}

	/**
	 * Sets the view's show flag of one status.
	 */
	public void setShowMergeStatus(short status, boolean show) {
		if (status > 0 && status < showMergeStatus.length) {
			showMergeStatus[status] = show;
		}
		visibleIndexes = null;
	}

	/**
	 * Sets the document's show flag of one status.
	 */
	public void setShowComparisonStatus(short status, boolean show) {
		if (status > 0 && status < showComparisonStatus.length) {
			showComparisonStatus[status] = show;
		}
		visibleIndexes = null;
	}

	/**
	 * Shows every status as far as the view goes (the document's flags still apply) and updates
	 * the visible rows.
	 */
	public void setShowAll() {
		for (int i = 0; i < showMergeStatus.length; i++) {
			showMergeStatus[i] = true;
		}
		updateVisibleIndexes();
	}

	/**
	 * When true every row is visible, whatever the show flags.
	 */
	public void setIgnoreShowStatus(boolean ignoreShowStatus) {
		this.ignoreShowStatus = ignoreShowStatus;
		visibleIndexes = null;
	}

	/**
	 * Works out the visible rows again from the show flags and the rows' statuses. Changes made
	 * through the grid (rows, flags) are seen at once; this is needed after rows' statuses were
	 * changed.
	 */
	public void updateVisibleIndexes() {
		// Collects into a full-size array, then trims it to count. For example, rows with statuses
		// 4, 1, 4, 2, 4 and status 4 hidden give {1, 3}.
		int[] visible = new int[rows.size()];
		int count = 0;
		for (int i = 0; i < rows.size(); i++) {
			if (isShown(rows.get(i).getComparisonStatus())) {
				visible[count++] = i;
			}
		}
		int[] result = new int[count];
		System.arraycopy(visible, 0, result, 0, count);
		visibleIndexes = result;
	}

	/**
	 * A copy of the grid with copies of its rows and cells and the same show settings.
	 */
	public Grid copy() {
		// The copy starts with no cache and works its rows out on first read.
		Grid copy = new Grid();
		for (Row row : rows) {
			copy.rows.add((Row) row.clone());
		}
		// Cloned so that flag changes on the copy leave this grid's view alone.
		copy.showMergeStatus = showMergeStatus.clone();
		copy.showComparisonStatus = showComparisonStatus.clone();
		copy.ignoreShowStatus = ignoreShowStatus;
		return copy;
	}

	private boolean isShown(short status) {
		// Statuses outside 1 to 4 are always shown, whatever the flags.
		if (ignoreShowStatus || status < 1 || status >= showMergeStatus.length) {
			return true;
		}
		return showMergeStatus[status] && showComparisonStatus[status];
	}

	private int[] getVisibleIndexes() {
		// The cache is transient, so a grid read back from a .roc file starts without it.
		if (visibleIndexes == null) {
			updateVisibleIndexes();
		}
		return visibleIndexes;
	}
}
