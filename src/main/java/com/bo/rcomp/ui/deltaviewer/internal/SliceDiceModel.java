/*
 * Turns a block spec into a small grid of variable cells for the slice-and-dice view. setBlockSpec
 * picks the zones, sets the row and column counts and, for block type 2, the divider column.
 * getSDObjectAt then maps each cell back to a zone cell spec and its variable. getValueAt always
 * returns null, so the renderer and the pane's painting read cells through getSDObjectAt.
 * setBlockSpec must run before getSDObjectAt is called.
 */
package com.bo.rcomp.ui.deltaviewer.internal;

import com.bo.rcomp.model.rs.BlockSpec;
import com.bo.rcomp.model.rs.CellSpec;
import com.bo.rcomp.model.rs.Variable;
import com.bo.rcomp.model.rs.ZoneSpec;

import javax.swing.table.AbstractTableModel;

class SliceDiceModel extends AbstractTableModel {

	private static final long serialVersionUID = -8544999929129045213L;

	/**
	 * Both counts stay zero until setBlockSpec finds a usable zone, so a table on this model asks
	 * for no cells when there is no spec.
	 */
	protected int m_nbRows = 0;
	protected int m_nbCols = 0;

	protected BlockSpec m_blockSpec;	// Block Spec

	// ZoneSpecs
	protected ZoneSpec m_bbZone;
	protected ZoneSpec m_bhZone;
	protected ZoneSpec m_hbZone;
	// Column where the crosstab's left header cells end
	protected int m_verticalDividerLocation = 0;

	public SliceDiceModel() {
		super();
	}

	public int getColumnCount(){
		return m_nbCols;
	}

	public int getRowCount(){
		return m_nbRows;
	}

	/**
	 * Cell content is looked up by getSDObjectAt, not through the standard table value.
	 */
	public Object getValueAt(int row, int col){
		return null;
	}

	/**
	 * Returns null for any cell whose zone has no cell spec at that position or whose variable id
	 * is not in the block's dictionary.
	 */
	public SliceDiceObject getSDObjectAt(int row, int col){
		if (m_blockSpec.getBlockType() == 1){

			Variable var = null;
			if (row == 0){
				CellSpec cs = m_bbZone.getCellSpec(col);
				var = m_blockSpec.getVarDict().getVariable(cs.getVariableId());
			}

			if (var != null) return new SliceDiceObject(var);
		}else if (m_blockSpec.getBlockType() == 2){
			CellSpec cs  = null;
			if (row == 0){
				if (col < m_verticalDividerLocation) {
					return null;
				}else{
					// The right part is as wide as the wider body or header zone, so the shorter
					// or missing one leaves cells with no spec.
					if (m_bhZone != null && m_bhZone.getCellSpecCount() > col - m_verticalDividerLocation){
						cs = m_bhZone.getCellSpec(col- m_verticalDividerLocation);
					}
				}
			}else if (row == 1){
				if (col < m_verticalDividerLocation) {
					// m_hbZone is non-null here: when it is null the divider stays 0, so no column
					// is below it.
					cs = m_hbZone.getCellSpec(col);
				}else{
					if (m_bbZone != null && m_bbZone.getCellSpecCount() > col - m_verticalDividerLocation){
						cs = m_bbZone.getCellSpec(col- m_verticalDividerLocation);
					}
				}
			}

			if (cs != null){
				Variable var = m_blockSpec.getVarDict().getVariable(cs.getVariableId());
				if (var != null) return new SliceDiceObject(var);
			}
		}else if (m_blockSpec.getBlockType() == 5){
			Variable var = null;
			if (col == 0){
				CellSpec cs = m_bbZone.getCellSpec(row);
				var = m_blockSpec.getVarDict().getVariable(cs.getVariableId());
			}

			if (var != null) return new SliceDiceObject(var);
		}
		
		return null;
	}

	/**
	 * Example for block type 2: left header zone with 2 specs, body zone with 3 and top header
	 * zone with 5 gives divider 2, 2+5=7 columns and 2 rows. Then cell (0,6) maps to top header
	 * spec 4, and cell (1,6) has no spec because 4 is not below 3.
	 */
	public void setBlockSpec(BlockSpec bs) {
		m_blockSpec = bs;
		m_nbRows    = 0;
		m_nbCols    = 0;

		// A null spec leaves the model empty. The zone fields keep their previous values, but
		// nothing reads them because the counts are zero.
		if (bs == null) return;

		if (bs.getBlockType() == 1){
			m_bbZone = bs.getZoneSpec((short) 2, (short) 4);
			if (m_bbZone == null) return;
			m_nbCols = m_bbZone.getCellSpecCount();
			m_nbRows = 1;
		}else if (bs.getBlockType() == 2){
			m_bbZone = bs.getZoneSpec((short) 2, (short) 2);
			m_bhZone = bs.getZoneSpec((short) 1, (short) 2);
			m_hbZone = bs.getZoneSpec((short) 2, (short) 1);
			m_verticalDividerLocation = 0;

			if (m_hbZone != null){
				m_nbCols = m_nbCols + m_hbZone.getCellSpecCount();
				m_verticalDividerLocation = m_nbCols;
			}

			// The right part takes the wider of the body zone and the top header zone.
			int maxColCount = 0;
			if (m_bbZone != null) maxColCount = m_bbZone.getCellSpecCount();
			if (m_bhZone != null) if (m_bhZone.getCellSpecCount() > maxColCount) maxColCount = m_bhZone.getCellSpecCount();
			m_nbCols = m_nbCols + maxColCount;

			m_nbRows = 2;
		}else{
			// Every block type other than 1 and 2 lands here as a single column, with one row per
			// cell spec.
			m_bbZone = bs.getZoneSpec((short) 4, (short) 2);
			System.out.println("SliceDiceModel.setBlockSpec()-- "+m_bbZone);
			if (m_bbZone == null) return;
			m_nbRows = m_bbZone.getCellSpecCount();
			m_nbCols = 1;
		}
	}

	public int getVerticalDividerLocation(){
		return m_verticalDividerLocation;
	}
}
