package com.bo.rcomp.ui.deltaviewer.internal;

import com.bo.rcomp.model.ro.Block;
import com.bo.rcomp.model.ro.Element;
import com.bo.rcomp.model.ro.Row;

import javax.swing.table.AbstractTableModel;

/**
 * 
 *          This class implements the model of the 
 *          comparison/merging status overview bar
 *          This is used to give a visual color code 
 *          to each piece of data in a document
 * 
 */


class OverviewBarModel extends AbstractTableModel {

    private static final long serialVersionUID = 2868293013571773218L;
    
	protected Element m_elt;
	protected short m_orientation;
	
		
	/**
	 * Constructor
	 * @param orientation	The orientation of the Overview Bar
	 */
	public OverviewBarModel (final short orientation) {
		
		m_orientation = orientation;
	}
	
	
	/**
	 * Zero args method, returns the number of columns of the table
	 */
	public int getColumnCount () {
		
		// A vertical bar is one column with one row per grid row; a horizontal bar is one row with
		// one column per grid column.
		if (m_orientation == OverviewBarTable.OVERVIEW_VERTICAL) {
			return 1;
		}
		return getLength ();
	}


	/**
	 * Zero args method, returns the number of rows of the table
	 */
	public int getRowCount () {
		if (m_orientation == OverviewBarTable.OVERVIEW_VERTICAL) {
			return getLength ();
		}
		return 1;
	}

    
	/**
	 * Returns the length (number of cells) of the wrapped table
	 * @return the length (number of cells) of the wrapped table
	 */
	protected int getLength () {

		// With no element the bar has no cells, so the per-cell status methods, which would fail
		// on null, are never called.
		if (m_elt == null) {
			return 0;
		}
		// In horizontal orientation only blocks have a length; any other element gives 0 columns.
		if (m_orientation == OverviewBarTable.OVERVIEW_HORIZONTAL) {
			if (m_elt.getType () != 2) {
				return 0;
			}
			if (((Block) m_elt).getBlockType () != 2) {}
		}

		if (m_elt.getType() == 2) {
			Block block = (Block) m_elt;
			if (m_orientation == OverviewBarTable.OVERVIEW_HORIZONTAL) {

				return ((Block) m_elt).getGrid().getColSize ();
				
			} else {
				return ((Block) m_elt).getGrid().getRowSize ();
			}
		}
		// Non-block elements in vertical orientation give a single row, which is drawn with status
		// 5.
		return 1;
	}
   
    
    /**
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt (final int rowIndex, final int columnIndex) {
    	return new String ("");
    }

    /**
     * Returns the merging status of the cell in row rowIndex 
     * and column columnIndex
     * @param rowIndex
     * @param columnIndex
     * @return the merging status of the cell
     */
    public short getMergeStatus (final int rowIndex, final int columnIndex) {
    	// The status comes from the whole row or column the bar cell stands for, not from a single
    	// grid cell.
    	if (m_orientation == OverviewBarTable.OVERVIEW_VERTICAL) {
    		return getRowMergeStatus (rowIndex);
    	}
    	return getColMergeStatus (columnIndex);
    }
    
    
    /**
     * Returns the row merge status
     * @param rowIndex
     * @return the row merge status
     */
    protected short getRowMergeStatus (final int rowIndex) {
    	if (m_elt.getType () == 2) {
    		Row row = ((Block) m_elt).getGrid ().getRow (rowIndex);
    		// A grid row that does not exist is reported as 5, which the renderer draws in white.
    		if (row == null) {
    			return 5;
            }
    		return row.getComparisonStatus ();
        }
    	return 5;
    }

    
    /**
     * Returns the column merge status
     * @param columnIndex
     * @return the column merge status
     */
    protected short getColMergeStatus (final int columnIndex) {
    	if (m_elt.getType() == 2) {
    		return ((Block) m_elt).getGrid ().getColMergeStatus (columnIndex);
        }
    	return 5;
    }
    
    /**
     * Sets the Element wrapped by the overview Bar
     * @param elt	The Element to be wrapped
     */
    public void setElement (Element elt) {
    	m_elt = elt;
    }
}
