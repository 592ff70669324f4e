package com.bo.rcomp.model.rs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One zone of a block: the cell specs at one position, in order.
 * Positions as the slice-and-dice pane reads them (vPos, hPos): a vertical table's body is
 * (2, 4), a horizontal table's (4, 2); a crosstab's body is (2, 2), its top header (1, 2) and
 * its left header (2, 1).
 */
public class ZoneSpec implements Serializable {

	private static final long serialVersionUID = 1L;

	private short vPos;
	private short hPos;
	private List<CellSpec> cellSpecs = new ArrayList<CellSpec>();

	/**
	 * Positions are not checked against the pairs listed above. A zone read without v or h
	 * attributes gets (0, 0).
	 */
	public ZoneSpec(short vPos, short hPos) {
		this.vPos = vPos;
		this.hPos = hPos;
	}

	public short getVPos() {
		return vPos;
	}

	public short getHPos() {
		return hPos;
	}

	public void addCellSpec(CellSpec cellSpec) {
		cellSpecs.add(cellSpec);
	}

	/**
	 * null when the zone has no cell spec at that index.
	 */
	public CellSpec getCellSpec(int index) {
		// An index past either end yields null rather than throwing.
		if (index < 0 || index >= cellSpecs.size()) {
			return null;
		}
		return cellSpecs.get(index);
	}

	public int getCellSpecCount() {
		return cellSpecs.size();
	}
}
