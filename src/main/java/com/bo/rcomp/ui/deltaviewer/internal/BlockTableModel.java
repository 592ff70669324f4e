package com.bo.rcomp.ui.deltaviewer.internal;

import com.bo.rcomp.model.ro.Block;
import com.bo.rcomp.model.ro.Cell;
import com.bo.rcomp.model.ro.CellInfo;
import com.bo.rcomp.model.ro.Element;
import com.bo.rcomp.model.ro.Grid;
import com.bo.rcomp.model.ro.Report;
import com.bo.rcomp.model.ro.Row;
import com.bo.rcomp.model.ro.Section;
import com.bo.rcomp.util.DocStatistics;
import com.bo.rcomp.util.PropertiesReader;
import com.bo.rcomp.util.ReportStats;
import com.bo.rcomp.util.SectionStats;
import com.businessobjects.foundation.logging.ILogger;
import com.businessobjects.foundation.logging.LoggerManager;

import java.awt.Color;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the delta viewer. Block elements are shown as their grid plus an extra header
 * row of column numbers and an extra first column of row numbers; every other element type is
 * shown as a single cell.
 */
class BlockTableModel extends AbstractTableModel {

	private static ILogger LOG = LoggerManager
			.getLogger(BlockViewerTable.class);

	private static final long serialVersionUID = 4893680773044288684L;

	protected Element m_elt = null; // the data source element

	// if the data is a Block, Index of current altered Row.
	protected int m_currentAlteredRow = -1;

	protected short m_viewType = DocView.VIEW_MERGED;

	protected boolean m_bViewIsUpdated = false;

	// Keep a reference to the block viewer..
	protected BlockViewerTable m_blockViewer = null;

	public BlockTableModel(BlockViewerTable blockViewer) {
		m_blockViewer = blockViewer;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	@Override
	public int getColumnCount() {
		// With no element set, the table is empty.
		if (m_elt == null)
			return 0;

		// Applies the view type's show settings to the grid before the column count is read, since
		// Swing asks for columns when it builds the table.
		updateViewType();

		if (m_elt.getType() == 2) {
			// One extra column for the row numbers, e.g. a grid with 3 columns gives 4 table
			// columns.
			return ((Block) m_elt).getGrid().getColSize() + 1;
		} else {
			return 1;
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	@Override
	public int getRowCount() {
		if (m_elt == null)
			return 0;

		if (m_elt.getType() == 2) {
			// One extra row for the column-number header, e.g. a grid with 5 rows gives 6 table
			// rows.
			return ((Block) m_elt).getGrid().getRowSize() +1 ;
		} else {
			return 1;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int row, int col) {

		if (m_elt.getType() == 2) {
			
			// Table row 0 holds the column numbers, with an empty top-left corner.
			if(row == 0){
				String str = "";
				if(col == 0){
					str="";
				}else
					str = Integer.toString(col);
				return str;
			}else if(col == 0){
				String str = "";
				str = Integer.toString(row);
				return str;
			}else { 
			
				// Convert table coordinates to grid coordinates, e.g. table (1,1) reads grid cell
				// (0,0).
				row--;		// ignore column header 
				col--;		// ignore row numbers 
				
				String str = "";
				Row m_row = ((Block) m_elt).getGrid().getRow(row);
				try {
					str = m_row.getCellInfo(col).getValue();
				} catch (Exception e) {
					// A missing cell leaves the value as the empty string.
					e.getMessage();
				}
				return str;
			}
		} else {
			return m_elt.getValue();
		}
	}

	/*
	 * Creates and returns the CellInfo object for the given row and col.
	 */
	public CellInfo getCellInfo(int row, int col) {

		/*
		 * Prevents exception when merging incompatible tables.
		 */
		try {
			// Blocks of block type 3 fall through to the later branches and, being type 2, end
			// with null.
			if (m_elt.getType() == 2
					&& ((Block) m_elt).getBlockType() != 3) {

				if(row == 0){			// create the header row which shows the column index numbers
										// It should not set as editable and should not save.
					
					CellInfo cellInfo = null;
					// Borrows the first data row's cell so the header cell gets the same width as
					// its column. For col 0 this resolves through the row-number branch to grid
					// cell (0,0).
					cellInfo = getCellInfo(row+1, col);
					
					CellInfo m_cellInfo;
					if (cellInfo != null){
						m_cellInfo = (CellInfo) cellInfo.clone();
					}else {
						// With no cell to copy from, a fixed width of 35 is used.
						m_cellInfo = new CellInfo();
						m_cellInfo.setWidth(BlockViewerTable.DEFAULT_COL_WIDTH);
					}
					
					m_cellInfo.setHeight(BlockViewerTable.DEFAULT_ROW_HEIGHT);
					// Default Color
					m_cellInfo.setBgColor(Color.LIGHT_GRAY);
					m_cellInfo.setForeColor(Color.BLACK); 
					
					if(col == 0){								// Top Left corner cell
						m_cellInfo.setValue("");			
						return m_cellInfo;
					}else {
						m_cellInfo.setValue(Integer.toString(col));		// Value of cells
						return m_cellInfo;
					}					
				}else if(col == 0){
					
					CellInfo cellInfo = null;
					// Borrows the row's first data cell so the row-number cell gets the same
					// height as its row.
					cellInfo = getCellInfo(row, col + 1);
					
					CellInfo m_cellInfo; // find out the height of the row
					if (cellInfo != null){
						m_cellInfo = (CellInfo) cellInfo.clone();
					}else {
						m_cellInfo = new CellInfo();
						m_cellInfo.setHeight(BlockViewerTable.DEFAULT_ROW_HEIGHT);
					}
					
					m_cellInfo.setWidth(BlockViewerTable.DEFAULT_COL_WIDTH);		// width of the cells
					m_cellInfo.setBgColor(Color.LIGHT_GRAY);
					m_cellInfo.setForeColor(Color.BLACK); 
					m_cellInfo.setValue(Integer.toString(row));
					return m_cellInfo;
				}else {				
					
					row--;		// ignore column header
					col--;		// ignore row numbers 
					
					Grid m_grid = ((Block) m_elt).getGrid();
					
					// Rows past the grid yield null rather than an exception.
					if (row < m_grid.getRowSize())
					{
	
						Row m_row = m_grid.getRow(row);
						CellInfo m_cellInfo = m_row.getCellInfo(col);
						// View type 2 hides status-1 cells and view type 3 hides status-2 cells. A
						// null result means the cell is not shown in that view.
						if ((getViewType() == DocView.VIEW_FC)&& (m_cellInfo.getStatus() == 1)) 
							return null;
					
						if ((getViewType() == DocView.VIEW_WEBI)&& (m_cellInfo.getStatus() == 2)) 
							return null;
						return m_row.getCellInfo(col);	
					}
					else {
						return null;
					}
				}
			} else if (m_elt.getType() == 1) {
				
				if (row == 0 && col == 0) {

					if ((getViewType() == DocView.VIEW_FC)
							&& (m_elt.getComparisonStatus() == 1)) {
						return null;
					}

					if ((getViewType() == DocView.VIEW_WEBI)
							&& (m_elt.getComparisonStatus() == 2)) {
						return null;
					}

					CellInfo m_cellInfo = new CellInfo();
					m_cellInfo.setValue(m_elt.getValue());
					m_cellInfo.setStatus(m_elt.getComparisonStatus(), false);
					return m_cellInfo;

				}
				return null;
				
			} else if (m_elt.getType() == 3) {
				CellInfo m_cellInfo = new CellInfo();
				m_cellInfo.setStatus(m_elt.getComparisonStatus(), false);
				m_cellInfo.setId(m_elt.getId());

				if (row == 0 && col == 0) {

					if ((getViewType() == DocView.VIEW_FC)
							&& (m_elt.getComparisonStatus() == 1)) {
						return null;
					}
					
					if((getViewType() == DocView.VIEW_WEBI)
							&& (m_elt.getComparisonStatus() == 2)){
						return null;
					}
					
					if ((getViewType() == DocView.VIEW_WEBI) && m_cellInfo.getStatus() == 3) {
						
						// In view type 3, a cell with status 3 shows its second value instead of
						// its first.
						m_cellInfo.setValue(((Cell) m_elt).getValue2());
						return m_cellInfo;
					}
					
					m_cellInfo.setValue(m_elt.getValue());
					return m_cellInfo;

				}
				return null;
				
			} else if (m_elt.getType() == 5) {
				Report rpt = (Report) m_elt;
				CellInfo m_cellInfo = new CellInfo();
				m_cellInfo.setValue(m_elt.getValue());
				m_cellInfo.setStatus(m_elt.getComparisonStatus(), false);
				return m_cellInfo;
			} else {
				return null;
			}

		} catch (NullPointerException e) {
			return null;
		}
	}

	/**
	 * Replaces the shown element. Blocks are copied, and Sections and Reports are replaced by a
	 * generated two-column statistics block. The overview bars always receive the element as
	 * stored here.
	 */
	public void setElement(Element elt) {
		m_elt = elt;
		
		 // This is to keep the original Grid intact.
		 if (m_elt != null && m_elt instanceof Block) {
		 
			 Block src = (Block) m_elt; 
		 
			 // The copy keeps the caller's grid unchanged when show settings are later applied
			 // here.
			 Block dest = new Block();
			 dest.copyAttributes(src, true);
			 m_elt = dest;
			 ((Block) m_elt).getGrid().setIgnoreShowStatus(false);
				
			}else if ( m_elt != null  && m_elt instanceof Section ) { 
			m_elt = buildStatBlock(new SectionStats((Section)m_elt)); 
				// grey out diff button
				try {
					// Statistics blocks have no diff, so the diff button is turned off.
					m_blockViewer.diffButton.setEnabled(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if ( m_elt != null  && m_elt instanceof Report ) { 
			m_elt = buildStatBlock(new ReportStats((Report)m_elt)); 
			try {
				m_blockViewer.diffButton.setEnabled(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		 
		 m_blockViewer.setElement4OverviewBars(m_elt);
	}

	
	/**
	 * Returns null for any statistics type other than SectionStats or ReportStats.
	 */
	public Block buildStatBlock(DocStatistics stat){
		Block stb = null;
		if(stat instanceof SectionStats){
			stb = buildSecStatBlock((SectionStats)stat);

		}else if (stat instanceof ReportStats){
			stb = buildReportStatBlock((ReportStats)stat);
		}
		return stb;
	}
	
	/**
	 * Builds one row per statistic, with a label read from the properties file and the value as
	 * text.
	 */
	public Block buildSecStatBlock(SectionStats sec){
		Block b=new Block();
		Grid g= new Grid(); 
		b.setStatBlock(true);
		
		g.addRow(createNewRowForStat(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_SECTION_NAME"), ""+sec.getSectionName()+""));
		g.addRow(createNewRowForStat(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_TOTAL_NO"), ""+sec.getNo_of_blocks()+""));
		g.addRow(createNewRowForStat(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_UNIDENTICAL_NO"), ""+sec.getNo_of_blocks_unidentical()+""));
		g.addRow(createNewRowForStat(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_IDENTICAL_NO"), ""+sec.getNo_of_blocks_identical()+""));
		g.addRow(createNewRowForStat(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_HTABLES_NO"), ""+sec.getNo_of_htables()+""));
		g.addRow(createNewRowForStat(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP__VTABLES_NO"), ""+sec.getNo_of_vtables()+""));
		g.addRow(createNewRowForStat(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_XTABLES_NO"), ""+sec.getNo_of_xtables()+""));
		g.addRow(createNewRowForStat(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_SUBSECTIONS_NO"), ""+sec.getNo_of_subsections()+""));		
		b.setGrid(g);
		return b;
	}

	public Block buildReportStatBlock(ReportStats stat){
		Block b=new Block();
		Grid g= new Grid(); 
		b.setStatBlock(true);
		
		g.addRow(createNewRowForStat(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_REPORT_NAME"), ""+stat.getReportName()+""));
		g.addRow(createNewRowForStat(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_TOTAL_NO"), ""+stat.getNo_of_direct_blocks()+""));
		g.addRow(createNewRowForStat(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_UNIDENTICAL_NO"), ""+stat.getNo_of_directblocks_unidentical()+""));
		g.addRow(createNewRowForStat(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_IDENTICAL_NO"), ""+stat.getNo_of_directblocks_identical()+""));
		g.addRow(createNewRowForStat(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_HTABLES_NO"), ""+stat.getNo_of_htables()+""));
		g.addRow(createNewRowForStat(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP__VTABLES_NO"), ""+stat.getNo_of_vtables()+""));
		g.addRow(createNewRowForStat(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_XTABLES_NO"), ""+stat.getNo_of_xtables()+""));		
		g.addRow(createNewRowForStat(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_GRAPHS_NO"), ""+stat.getNo_of_graphs()+""));	
		g.addRow(createNewRowForStat(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_SECTIONS_NO"), ""+stat.getNo_of_sections()+""));
		
		
		b.setGrid(g);
		return b;
	}
	
	/**
	 * Each row has two cells, label then value, so a statistics block shows 3 table columns
	 * including the row numbers.
	 */
	public Row createNewRowForStat(String att,String val) {

		Row newRow = new Row();	
		CellInfo cellInfo1 = new CellInfo();
		cellInfo1.setValue(att);
		CellInfo cellInfo2 = new CellInfo();
		cellInfo2.setValue(val);

		newRow.setCellInfo(cellInfo1);
		newRow.setCellInfo(cellInfo2);
		
		return newRow;
	}

	/**
	 * Applies the current view type's show settings to the grid only once, while m_bViewIsUpdated
	 * is false. setViewType does not clear that flag.
	 */
	protected void updateViewType() {

		if (m_bViewIsUpdated)
			return;

		// Only Blocks have a grid to filter, but the flag is set for every element type.
		if (m_elt != null && m_elt instanceof Block) {
			Grid m_grid = ((Block) m_elt).getGrid();
			if (getViewType() == DocView.VIEW_MERGED) {
				m_grid.setShowAll();
			} else if (getViewType() == DocView.VIEW_FC) {
				// show or hide cells by their merge status
				m_grid.setShowMergeStatus((short) 4, true);
				m_grid.setShowMergeStatus((short) 1, false);
				m_grid.setShowMergeStatus((short) 2, true);
				m_grid.setShowMergeStatus((short) 3, true);
				m_grid.updateVisibleIndexes();

			} else if (getViewType() == DocView.VIEW_WEBI) {
				// show or hide cells by their merge status
				m_grid.setShowMergeStatus((short) 4, true);
				m_grid.setShowMergeStatus((short) 1, true);
				m_grid.setShowMergeStatus((short) 2, false);
				m_grid.setShowMergeStatus((short) 3, true);
				m_grid.updateVisibleIndexes();

			}

		}

		m_bViewIsUpdated = true;
	}

	public Element getElement() {
		return m_elt;
	}
	

	/**
	 * Seek next altered row starting after currentAlteredRow. Call this
	 * method only when m_elt is a Block. Returns 0 and restarts from the top
	 * when the end of the grid is reached.
	 */
	public int getNextAlteredRow() {
		// Returns a table row index, i.e. grid row + 1, or -1 after an exception.
		int altrow = -1;

		System.out.println("BlockTableModel.getNextAlteredRow()-- m_currentAlteredRow  "+ m_currentAlteredRow);
		try {
			// The search starts after the current row, so repeated calls step through the altered
			// rows in turn.
			m_currentAlteredRow++;
			for (int r = m_currentAlteredRow; r < this.getRowCount(); r++) {
				
				// Reaching the end of the grid ends the search, and the check below wraps to the top.
				if(r >= ((Block) m_elt).getGrid().getRowSize()){
					m_currentAlteredRow = r;
					break;
				}
				
				Row row = ((Block) m_elt).getGrid().getRow(r);
				System.out.println("BlockTableModel.getNextAlteredRow()-- copmp status  "+ row.getComparisonStatus());
				
				// Status 4 marks an unaltered row, and anything else stops the search.
				if (row.getComparisonStatus() != 4) {
					altrow = r + 1; // +1 for including column-header row (which is being displayed irrespective of showall, showleft or showright)
					m_currentAlteredRow = r; // set to current row
					break;
				}			
			}

			// When nothing is found below, the result goes back to 0 and the position to -1, so the
			// next call searches again from grid row 0.
			if(m_currentAlteredRow >= ((Block) m_elt).getGrid().getRowSize()){ // no alter rows found toward the bottom
				m_currentAlteredRow = -1;
				altrow = 0;
			}
		} catch (Exception e) {
			LOG.error("An Exception occured", e);
			
			return altrow;

		}

		return altrow;
	}

	/**
	 * Seek previous altered row starting before currentAlteredRow.
	 * Call this method only when m_elt is a Block. return -1 if no more altered
	 * row is found.
	 */
	public int getPreviousAlteredRow() {
		// Returns a table row index, i.e. grid row + 1, or -1 when no earlier altered row is
		// found.
		int altrow = -1;

		if (m_currentAlteredRow > 0)
			m_currentAlteredRow--;

		for (int r = m_currentAlteredRow; r >= 0; r--) {
			Row row = null;
			try {
				row = ((Block) m_elt).getGrid().getRow(r);
			} catch (ArrayIndexOutOfBoundsException e) {
				LOG.error("Array out of Bounds", e);
			}		
			
			if(row!=null){		// Clicking " << " for consecutive number of times could cause 
				    	  		// a null pointer while trying to access the null object.
				if (row.getComparisonStatus() != 4) {
					altrow = r + 1; // +1 for including column-header row
					m_currentAlteredRow = r;
					break;
				}
			}
		}

		return altrow;
	}

	/**
	 * Return the currentAlteredRow index. +1 to include column header row into
	 * account.
	 */
	public int getCurrentAlteredRow() {
		// Converts the grid index to a table index. With the initial value of -1, this returns 0.
		return m_currentAlteredRow + 1;
	}

	public short getViewType() {
		return m_viewType;
	}

	/**
	 * Changing the view type does not reapply the grid's show settings by itself, because
	 * updateViewType only runs them while m_bViewIsUpdated is false.
	 */
	public void setViewType(short viewType) {
		m_viewType = viewType;
	}


}
