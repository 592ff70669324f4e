package com.bo.rcomp.model.rs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The structure of one block: its type, its zones of cell specs, the variables it filters and
 * breaks on.
 * Block types: 1 vertical table, 2 crosstab, 3 graph, 4 unknown, 5 horizontal table.
 */
public class BlockSpec implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id = -1;
	private short blockType = 4;
	private VarDict varDict = null;
	private List<ZoneSpec> zoneSpecs = new ArrayList<ZoneSpec>();
	/**
	 * These are sets, so a key added twice is kept once.
	 */
	private Set<Integer> filterKeys = new HashSet<Integer>();
	private Set<Integer> breakKeys = new HashSet<Integer>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public short getBlockType() {
		return blockType;
	}

	public void setBlockType(short blockType) {
		this.blockType = blockType;
	}

	/**
	 * The variables the cell specs name; null when none was set (the document's dictionary then
	 * serves, see DocumentSpec.getVariableFromBid).
	 */
	public VarDict getVarDict() {
		return varDict;
	}

	public void setVarDict(VarDict varDict) {
		this.varDict = varDict;
	}

	/**
	 * Adds a zone; a zone at the same position replaces the one there.
	 */
	public void addZoneSpec(ZoneSpec zoneSpec) {
		// The position (vPos, hPos) is the key, so there is at most one zone per position. For
		// example, adding a second zone at (1, 2) drops the first.
		ZoneSpec old = getZoneSpec(zoneSpec.getVPos(), zoneSpec.getHPos());
		if (old != null) {
			// The new zone is appended after the removal, so zone order follows the last
			// additions; findCellSpec searches in that order.
			zoneSpecs.remove(old);
		}
		zoneSpecs.add(zoneSpec);
	}

	/**
	 * The zone at that position (see ZoneSpec); null when the block has none there.
	 */
	public ZoneSpec getZoneSpec(short vPos, short hPos) {
		for (ZoneSpec zoneSpec : zoneSpecs) {
			if (zoneSpec.getVPos() == vPos && zoneSpec.getHPos() == hPos) {
				return zoneSpec;
			}
		}
		return null;
	}

	/**
	 * The cell spec with that id in any zone of the block; null when there is none.
	 */
	public CellSpec findCellSpec(int cellId) {
		// Zones are searched in list order and the first match wins, so a cell id repeated across
		// zones resolves to the earlier zone.
		for (ZoneSpec zoneSpec : zoneSpecs) {
			for (int i = 0; i < zoneSpec.getCellSpecCount(); i++) {
				if (zoneSpec.getCellSpec(i).getId() == cellId) {
					return zoneSpec.getCellSpec(i);
				}
			}
		}
		return null;
	}

	public void addFilterKey(int variableId) {
		filterKeys.add(Integer.valueOf(variableId));
	}

	/**
	 * True when the block is filtered on that variable.
	 */
	public boolean checkFilterKey(int variableId) {
		return filterKeys.contains(Integer.valueOf(variableId));
	}

	public void addBreakKey(int variableId) {
		breakKeys.add(Integer.valueOf(variableId));
	}

	/**
	 * True when the block breaks on that variable.
	 */
	public boolean checkBreakKey(int variableId) {
		return breakKeys.contains(Integer.valueOf(variableId));
	}
}
