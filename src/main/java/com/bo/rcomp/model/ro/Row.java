package com.bo.rcomp.model.ro;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of a grid: its cells in order and its own comparison status (4 until told otherwise).
 */
public class Row implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private List<CellInfo> cells = new ArrayList<CellInfo>();
	/**
	 * Grid decides a row's visibility by this status, not by its cells' statuses.
	 */
	private short comparisonStatus = 4;

	/**
	 * Appends the cell after the existing ones.
	 */
	public void setCellInfo(CellInfo cellInfo) {
		// Appends: cells are only ever added at the end.
		cells.add(cellInfo);
	}

	/**
	 * null when the row has no cell at that index.
	 */
	public CellInfo getCellInfo(int index) {
		if (index < 0 || index >= cells.size()) {
			return null;
		}
		return cells.get(index);
	}

	public int getCellCount() {
		return cells.size();
	}

	public short getComparisonStatus() {
		return comparisonStatus;
	}

	public void setComparisonStatus(short comparisonStatus) {
		this.comparisonStatus = comparisonStatus;
	}

	/**
	 * A copy with copies of the cells.
	 */
	public Object clone() {
		// Builds a new Row instead of using super.clone(), so the copy gets its own cell list.
		Row copy = new Row();
		copy.comparisonStatus = comparisonStatus;
		for (CellInfo cell : cells) {
			copy.setCellInfo((CellInfo) cell.clone());
		}
		return copy;
	}
}
