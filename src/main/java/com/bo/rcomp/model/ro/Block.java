package com.bo.rcomp.model.ro;

import java.util.ArrayList;

/**
 * A table or graph (element type 2) with its grid of rows.
 * Block types: 1 vertical table, 2 crosstab, 3 graph (not compared by value), 4 unknown,
 * 5 horizontal table.
 */
public class Block extends Element {

	private static final long serialVersionUID = 1L;

	private short blockType = 4;
	private Grid grid = new Grid();
	/** True for the statistics blocks the viewer builds for sections and reports. */
	private boolean statBlock = false;

	public Block() {
		super((short) 2);
	}

	public short getBlockType() {
		return blockType;
	}

	public void setBlockType(short blockType) {
		this.blockType = blockType;
	}

	public Grid getGrid() {
		return grid;
	}

	public void setGrid(Grid grid) {
		this.grid = grid;
	}

	public boolean isStatBlock() {
		return statBlock;
	}

	public void setStatBlock(boolean statBlock) {
		this.statBlock = statBlock;
	}

	/**
	 * Makes this block a copy of src: id, name, value, status, block type, children.
	 * @param copyGrid true gives this block a copy of src's grid (rows and cells copied), which
	 *                 can be filtered or changed without touching src; false shares src's grid
	 */
	public void copyAttributes(Block src, boolean copyGrid) {
		id = src.id;
		name = src.name;
		value = src.value;
		comparisonStatus = src.comparisonStatus;
		// This is a new list holding the same children. Adding or removing children here leaves
		// src's list alone, but the child objects themselves are shared.
		children = new ArrayList<Element>(src.children);
		blockType = src.blockType;
		statBlock = src.statBlock;
		// With a shared grid, show flags set through this block also filter src's rows.
		grid = copyGrid ? src.grid.copy() : src.grid;
	}
}
