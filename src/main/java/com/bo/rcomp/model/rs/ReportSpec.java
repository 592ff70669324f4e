package com.bo.rcomp.model.rs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The specs of all blocks and free cells of a document.
 */
public class ReportSpec implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept in the order added. Lookups scan the list in that order, so when two specs share an id
	 * the first one added is returned.
	 */
	private List<BlockSpec> blockSpecs = new ArrayList<BlockSpec>();
	private List<CellSpec> cellSpecs = new ArrayList<CellSpec>();

	public void addBlockSpec(BlockSpec blockSpec) {
		blockSpecs.add(blockSpec);
	}

	/**
	 * The spec of the block with that id (the id of the result's Block); null when unknown.
	 */
	public BlockSpec getBlockSpec(int blockId) {
		for (BlockSpec blockSpec : blockSpecs) {
			if (blockSpec.getId() == blockId) {
				return blockSpec;
			}
		}
		return null;
	}

	/**
	 * Returns the list itself, not a copy, so changes made through it change this spec.
	 */
	public List<BlockSpec> getBlockSpecs() {
		return blockSpecs;
	}

	/**
	 * Adds the spec of a free cell.
	 */
	public void addCellSpec(CellSpec cellSpec) {
		cellSpecs.add(cellSpec);
	}

	/**
	 * The spec of the free cell with that id; null when unknown.
	 */
	public CellSpec getCellSpec(int cellId) {
		for (CellSpec cellSpec : cellSpecs) {
			if (cellSpec.getId() == cellId) {
				return cellSpec;
			}
		}
		return null;
	}
}
