package com.bo.rcomp.ui.deltaviewer.internal;

import com.bo.rcomp.model.ro.Block;
import com.bo.rcomp.model.ro.CellInfo;
import com.bo.rcomp.model.ro.Document;
import com.bo.rcomp.model.ro.Element;
import com.bo.rcomp.model.ro.Grid;
import com.bo.rcomp.model.ro.Report;
import com.bo.rcomp.model.ro.Row;
import com.bo.rcomp.ui.deltaviewer.DeltaViewer;
import com.bo.rcomp.util.ImageFactory;
import com.bo.rcomp.util.PropertiesReader;
import com.businessobjects.foundation.logging.ILogger;
import com.businessobjects.foundation.logging.LoggerManager;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

/**
 * Table that is part of the ROCViewer component. 
 * Contains common functionality for the horizontal & vertical views
 */
public class BlockViewerTable extends JTable implements javax.swing.event.TreeSelectionListener,ActionListener,  ListSelectionListener{
	/**
	 * Two loggers are kept side by side; this one receives only the exception that recompute
	 * catches while setting the diff checkbox state.
	 */
	private static ILogger      LOG                   = LoggerManager.getLogger(BlockViewerTable.class);

	private static final long 	serialVersionUID 	  = -3492693004638290042L;
	
	static final int DEFAULT_COL_WIDTH = 35;

	static final int DEFAULT_ROW_HEIGHT = 36;

	/**
	 * When true, recompute shows the block returned by showOnlyDiffs, so rows with comparison
	 * status 4 beyond the first row are hidden.
	 */
	boolean showOnlyDiffs = false;						//Flag that determines display of eit the whole table (labels + columns +rows)	or only the productive content of the table
	protected BlockTableModel m_dataModel;
	protected Document m_OMDoc;

	protected OverviewBarTable                          m_vOverviewBar;
	protected OverviewBarTable                          m_hOverviewBar;
	
	protected BlockCellRenderer	m_blockCellRenderer;		// renders the current view
	protected JCheckBox diffButton = null;
	protected JButton nxt = null;
	protected JButton prv = null;
	private static Logger m_logger =Logger.getLogger(BlockViewerTable.class);	
	private static boolean statAdded = false ;
	public static String LOCKSCROLL 	= PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_LOCK");
	public static String UNLOCKSCROLL 	= PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_UNLOCK");
	public boolean isPartOfSplit = false;
    JPopupMenu popupMenu = null;

	protected DeltaViewer m_rocTool;

	protected Element m_elt;

	
	/**
	 * The buttons, the popup and the overview bars are not created here: setDiffButton, setNxt,
	 * setPrv, addPopup and createOverviewBars must be called before recompute, processMouseEvent
	 * or the overview listeners are used.
	 */
	public BlockViewerTable(DeltaViewer oRocTool)	
	{
		super();
		m_rocTool = oRocTool;
		
		m_dataModel = new BlockTableModel(this);			
		m_blockCellRenderer = new BlockCellRenderer(m_dataModel,m_rocTool);

		setShowGrid(true);
		setGridColor(Color.BLACK);

		setAutoResizeMode(AUTO_RESIZE_OFF);

		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The formula bar shows the formula of the cell selected in the viewer clicked last.
		getSelectionModel().addListSelectionListener(m_rocTool.getFormulaBar());
	}
	
	/**
	 * This method adds a popup menu with the scroll lock option
	 */
	public void addPopup(){
		JMenuItem mItem = new JMenuItem(LOCKSCROLL);
		mItem.setText(LOCKSCROLL);
		// The menu item's name carries the view type, so it reflects the model's view type at the
		// time addPopup is called.
		mItem.setName(this.getViewType()+"");
		
		this.popupMenu = new JPopupMenu(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_SCROLL_LOCK"));
		
		this.popupMenu.add(mItem);
		this.popupMenu.setName(this.getViewType()+"");
		// Mouse events have to be enabled so that processMouseEvent is called and the popup
		// trigger can be seen.
		this.enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		mItem.addActionListener(this);
		this.add(this.popupMenu);
		
		
	}
	
	public void processMouseEvent(MouseEvent event){
		if (event.getID() == MouseEvent.MOUSE_PRESSED)
			m_rocTool.getFormulaBar().setBlockViewer(this);
		if (event.isPopupTrigger())
		{
			// popupMenu is null until addPopup has run, so a popup trigger before that call
			// throws.
			this.popupMenu.show(event.getComponent(), event.getX(), event.getY());
		}
		super.processMouseEvent(event);
	}
	
	/**
	 * 
	 * @return  the vertical overview bar used for this grid. Might be <code>null</code>
	 * if the setup operation was not executed.
	 */
	public OverviewBarTable getVerticalOverviewBar()
	{
		return m_vOverviewBar;
	}
	
	/**
	 * 
	 * @return  the horizontal overview bar used for this grid. Might be <code>null</code>
	 * if the setup operation was not executed.
	 */
	public OverviewBarTable getHorizOverviewBar()
	{
		return m_hOverviewBar;
	}
	
	/**
	 * Setup the overview bars
	 */
	public void createOverviewBars()
	{
	   // orientation 2 = vertical, 1 = horizontal
	   m_vOverviewBar = new OverviewBarTable(m_rocTool,OverviewBarTable.OVERVIEW_VERTICAL);
       // Single selection keeps the selected row or column a single index for
       // valueChanged(ListSelectionEvent).
       m_vOverviewBar.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
       
       m_hOverviewBar =  new OverviewBarTable(m_rocTool,OverviewBarTable.OVERVIEW_HORIZONTAL);
       m_hOverviewBar.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	
       // Both bars report here, and valueChanged tells them apart by the orientation of the bar
       // owning the selection model.
       m_vOverviewBar.getSelectionModel().addListSelectionListener(this);
       m_hOverviewBar.getSelectionModel().addListSelectionListener(this);
	}
	
	/**
	 * Repaint the overview bar
	 */
	public void repaintOverviewBars()
	{
        if (m_vOverviewBar!=null)
            m_vOverviewBar.repaint();
        if (m_hOverviewBar!=null)
            m_hOverviewBar.repaint();
	}

	
    /**
     * Set the grid element for the current presenter
     * @param grid the element which holds the info for the current table. Should not be <code>null</code> if the overview bar is used.
     */
    public void setElement4OverviewBars(Element grid)
    {
    	if (m_vOverviewBar!=null)
        {
            m_vOverviewBar.setElement(grid);
        }
        if (m_hOverviewBar!=null)
        {
            m_hOverviewBar.setElement(grid);
        }
    }
	
	/**
	 * Override method
	 * @see javax.swing.JTable#getCellRenderer(int, int)
	 */
	public TableCellRenderer getCellRenderer(int iRow,int iCol)
	{
		return m_blockCellRenderer;
	}

	public void setOMDoc(Document OMDoc)
	{
		m_OMDoc = OMDoc;
	}

	/**
	 * Implement the listener
	 * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
	 */
	public void valueChanged(TreeSelectionEvent ev)
	{
		if (ev.getNewLeadSelectionPath()!=null)
		   recompute((Element)((DefaultMutableTreeNode)ev.getNewLeadSelectionPath().getLastPathComponent()).getUserObject());
	}

	/**
	 * Recompute the table based on the last element (sub-elt from a Document tree)
	 */
	public void recompute()
	{
		recompute(m_elt);
	}
	
	/**
	 * Recompute the table based on the last element (sub-elt from a Document tree)
	 * @param elt
	 */
	public void recompute(Element elt)
	{
		// Default view type, used only when no earlier model exists to copy it from.
		short viewType = DocView.VIEW_MERGED;

		// keep current view
		m_elt = elt;
			
		try {
			// Columns are fitted to the viewport first; resizeTable switches back to
			// AUTO_RESIZE_OFF when they would not fit.
			this.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS );
			
			if(m_elt != null)
			{
				// The diff toggle is enabled for reports and for non-stat blocks whose status is
				// not 4; a null diffButton throws here, is logged, and recompute goes on.
				if((m_elt instanceof Block && !((Block)m_elt).isStatBlock() && ((Block)m_elt).getComparisonStatus()!= 4) || (m_elt instanceof Report ))
				{
					m_logger.info("Chosen instance of Report or Block!");
					diffButton.setEnabled(true);
				}
				else
				{
					diffButton.setEnabled(false);
				}
			}
			else
			{
				diffButton.setEnabled(false);
			}
		}
		catch(Exception ex){
			LOG.error("An Exception occured",ex);
		}
		
		// A fresh model is built on every recompute, so the view type of the old one is carried
		// over to it.
		if (m_dataModel != null)
			viewType = m_dataModel.getViewType(); 
		m_dataModel = new BlockTableModel(this);
		m_dataModel.setViewType(viewType);
		m_blockCellRenderer = new BlockCellRenderer(m_dataModel,m_rocTool);
		if(this.m_elt instanceof Block)
		{
			Block blk = (Block)m_elt;
			// addStats replaces the first component of the diff button's parent, so that parent
			// must already hold the button.
			addStats(blk);
			Grid grd = blk.getGrid();
			// The grid is squared up before showOnlyDiffs copies it and before the model reads it.
			grd.squareUp();
			if(showOnlyDiffs){
				//Code to see only productive content i.e rows and columns containing differences
				m_logger.info("showOnlyDiffs is true..");
				blk= this.showOnlyDiffs(blk);
				m_dataModel.setElement(blk);
				
			}								
			else{
				m_dataModel.setElement(elt);
			}
		}
		else
		{
			m_dataModel.setElement(elt);
			// For anything that is not a block, any stats panel left at index 0 by an earlier
			// block is removed.
			if(diffButton.getParent().getComponent(0) instanceof JPanel)
				diffButton.getParent().remove(diffButton.getParent().getComponent(0));
		}
		
		// setModel runs before resizeTable, which reads the new column model and the element type.
		setModel(m_dataModel);
	  	resizeTable();
	  	setDiffListeners();
	  	// A closed view still listens to the tree, but its button is no longer in a window.
	  	if (diffButton.getRootPane() != null)
	  		diffButton.getRootPane().repaint();
	}
	
	/**
	 * Method to set the action commands and enable the buttons.
	 * 
	 */
	public void setDiffListeners(){
		nxt.setActionCommand(DeltaViewer.CMD_VIEWER_NEXT);	
		prv.setActionCommand(DeltaViewer.CMD_VIEWER_PREV);
		// Next and previous stay enabled only while the diff toggle is enabled and not selected.
		if(diffButton.isEnabled() && !diffButton.isSelected()){
			prv.setEnabled(true);
			nxt.setEnabled(true);
		}
		else{
			prv.setEnabled(false);
			nxt.setEnabled(false);
		}
	}

	/**
	 * Method to add the stats
	 * @param blk
	 */
	public void addStats(Block blk){
		
		JPanel statPanel = new JPanel();
		JLabel lblInserted = new JLabel();
		JLabel lblDeleted = new JLabel();
		JLabel lblUpdated = new JLabel();
		ImageFactory.getInstance();
		
		
		int updateCount = 0 ;
		int deleteCount = 0 ;
		int insertCount = 0 ;
		Grid gd = blk.getGrid();
		// Rows whose status is not 1, 2 or 3 are not counted; an empty grid shows three zeros.
		int rwCount = gd.getRowSize();
		// row status: 1 = added, 2 = removed, 3 = modified
		for(int rw = 0 ;rw < rwCount ;rw++){
			Row row = gd.getRow(rw);
			short status = row.getComparisonStatus();
			if(status == 1){
				insertCount++;
			}
			else{
				if(status == 2){
					deleteCount++;
				}
				else{
					if(status == 3){
						updateCount++;
					}
				}
			}
		}
	
		lblInserted.setText(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_ADDED") + insertCount );
		lblInserted.setForeground(m_rocTool.getInsertedColor());
		lblDeleted.setText(PropertiesReader.getInstance().getProperty("MIGTOOL_RCP_REMOVED") + deleteCount);
		lblDeleted.setForeground(m_rocTool.getRemovedColor());
		lblUpdated.setText(PropertiesReader.getInstance().getProperty("MIGTOOL_MODIFIED") + updateCount);
		lblUpdated.setForeground(m_rocTool.getModifiedColor());
		statPanel.add(lblInserted);
		statPanel.add(lblDeleted);
		statPanel.add(lblUpdated);
		statPanel.setEnabled(true);
		statPanel.setVisible(true);
		// Index 0 of the parent is taken as the stats panel slot: any JPanel there is removed
		// before the new panel is inserted, so only one panel is ever shown.
		if(diffButton.getParent().getComponent(0) instanceof JPanel)
			diffButton.getParent().remove(diffButton.getParent().getComponent(0));
		diffButton.getParent().add(statPanel,0);
		diffButton.getParent().repaint();		
	}

	/**
	 * Method to return a copy of the block without the rows
	 * whose comparison status is 4 (the first row is always kept)
	 * @param blk - The original untampared block
	 * @return The copied block after removing those rows, or the original block if none was removed
	 */
	public Block showOnlyDiffs(Block blk){
		Block clonedBlk = new Block();
		clonedBlk.copyAttributes(blk, true);
		Vector deadRows = new Vector();
		// The loop starts at 1, so row 0 is never removed even when its status is 4.
		for(int i = 1 ; i<clonedBlk.getGrid().getRowSize() ; i++){
			Row row = clonedBlk.getGrid().getRow(i);
			if(row.getComparisonStatus() == 4){
				deadRows.add(row);
			}			
		}
		// Dead rows are gathered first and removed afterwards, so removal never shifts indices
		// while the grid is being scanned.
		for(int i = 0 ;i<deadRows.size( ) ; i++){
			Row cfrow =(Row)deadRows.elementAt(i);
			clonedBlk.getGrid( ).removeRow(cfrow);
		}
		
		// Returning the original block when nothing was dropped means the copy is discarded in
		// that case.
		if(deadRows.size()>0){			
			return clonedBlk;
		}
		return blk;
		
	}
	
	public void valueChanged(ListSelectionEvent e) {
		try
		{
		   if (e.getSource() instanceof OverviewSelectModel)
		   {
		   	   OverviewSelectModel oModel = (OverviewSelectModel)e.getSource();
		   	   
		   	   OverviewBarTable oBar = oModel.getOverviewBar();
		   	   
		   	   int iSelected = 0;
		   	   Rectangle rBounds = null;
		   	   
		   	   // Orientation 2 is vertical and scrolls to a row; orientation 1 is horizontal and
		   	   // scrolls to a column; any other value leaves rBounds null.
		   	   if (oBar.getOrientation()==OverviewBarTable.OVERVIEW_VERTICAL)
		   	   {
		   	   	   iSelected = oBar.getSelectedRow();		   	   	   
		   	   	   rBounds = new Rectangle(10,computeRowOffset(iSelected),100,200);
		   	   }
		   	   else if (oBar.getOrientation()==OverviewBarTable.OVERVIEW_HORIZONTAL)
		   	   {
		   	   	   iSelected = oBar.getSelectedColumn();		   	   	   
		   	   	   rBounds = new Rectangle(computeColOffset(iSelected),10,100,200);
		   	   }

		   	   
		       scrollRectToVisible(rBounds);

			   repaint();
		   }
		}catch(Exception ex)
		{
			ex.printStackTrace();
			m_logger.error(ex);
		}
	}

	/**
	 * Resize the table so  it takes up calculated space
	 */
	protected void resizeTable()
	{
		// Only for element types 2, 1 and 5 is the first column narrowed to DEFAULT_COL_WIDTH, and
		// only when the model has at least one row and one column.
		if (m_dataModel.getColumnCount()>0 && m_dataModel.getRowCount()>0 && (m_dataModel.getElement().getType()==2 || m_dataModel.getElement().getType()==1 || m_dataModel.getElement().getType()==5))
		{
			getColumnModel().getColumn(0).setPreferredWidth(DEFAULT_COL_WIDTH);			
		}
        
		Container oParent = getParent();
		if (oParent instanceof JViewport)
		{
		   oParent = oParent.getParent();
		   if ( oParent instanceof JScrollPane)
		   {
			   	JViewport vp = ((JScrollPane)oParent).getViewport(); 
			 
					
			   	// Once the columns are wider than the viewport, auto resizing is turned off so the
			   	// horizontal scrollbar can be used.
			   	if (getColumnModel().getTotalColumnWidth()>vp.getSize().getWidth())
			   	{
			   		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			   	}						    
		   }
		}
	}

    /**
     * Overridden method
     */
    protected void configureEnclosingScrollPane() 
    {
        // Only the border is set; the JTable header is never placed in the scroll pane's column
        // header.
        Container parent = getParent();
        
        if (parent instanceof JViewport)
        {
           parent = parent.getParent();
           if (parent instanceof JScrollPane)
           {
               JScrollPane scrollPane = (JScrollPane)parent;
               JViewport viewport = scrollPane.getViewport();
               if (viewport == null || 
                            viewport.getView() != this) 
               {
                   return;
               }
               Border border = scrollPane.getBorder();
               if (border == null || border instanceof UIResource) 
               {
                   scrollPane.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));
               }
           }
        }
    }
   

    
	/**
	 * Implement the command
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ev)
	{
		
		//For block content
		if (ev.getActionCommand().equals(DeltaViewer.CMD_VIEWER_NEXT))
		{	
			System.out.println("BlockViewerTable.actionPerformed()-DeltaViewer.CMD_VIEWER_NEXT");
			int nextRow = m_dataModel.getNextAlteredRow();
			System.out.println("BlockViewerTable.actionPerformed()-- NEXT ROW POS --> "+nextRow);

			// A result of -1 means there is no further altered row, and nothing is scrolled.
			if (nextRow != -1){
				int rowOffset = computeRowOffset(nextRow);
				System.out.println("BlockViewerTable.actionPerformed()- -ROW OFFSET "+rowOffset);
				scrollRectToVisible(new Rectangle(10,rowOffset,100,100));
				repaint();
			}
			
		}
		else if (ev.getActionCommand().equals(DeltaViewer.CMD_VIEWER_PREV)){
			System.out.println("BlockViewerTable.actionPerformed()- DeltaViewer.CMD_VIEWER_PREV");
			int prevRow = m_dataModel.getPreviousAlteredRow();
			if (prevRow != -1){ 
				int rowOffset = computeRowOffset(prevRow);
			    scrollRectToVisible(new Rectangle(10,rowOffset,100,200));
			    repaint();
			}
		}		
		else if (ev.getActionCommand().equals(UNLOCKSCROLL) || ev.getActionCommand().equals(LOCKSCROLL) ){
			boolean lockStatus = false;
			int viewType = 0;
			if(ev.getActionCommand().equals(LOCKSCROLL)){
				((JMenuItem) ev.getSource()).setText(UNLOCKSCROLL);
				lockStatus = true;
			}
			else{
				((JMenuItem) ev.getSource()).setText(LOCKSCROLL);
				lockStatus =false;
			}
	        // The new lock state is sent for this table's view type, and the menu text switches to
	        // the opposite action.
	        m_rocTool.m_activeDocCtxt.getDesktopPane().setScrollLock(lockStatus, this.getViewType());
			
		}
		
	}

	/**
	 * Compute the X,Y coordinates depending on the row number
	 * @param iPos
	 * @return
	 */
	protected int computeRowOffset(int iPos)
	{
		// Sum of the heights of the rows above iPos; for example three rows of height 36 give an
		// offset of 108 for iPos 3.
		int iOffset = 0;
		
		for(int idx = 0; idx<iPos; idx++)
			iOffset+=getRowHeight(idx);		   	   
		
		return iOffset;
	}
	
	/**
	 * Sum of the widths in model row 0 of the columns before iPos; a null CellInfo counts as zero
	 * width.
	 */
	protected int computeColOffset(int iPos)
	{
		int iOffset = 0;
		
		for(int  idx = 0; idx<iPos; idx++)
	    {
	       CellInfo ci = m_dataModel.getCellInfo(0, idx);
	       
	       if (ci!=null)
	           iOffset+= ci.getWidth();
	    }
		
		return iOffset;
	}
	

	/**
	 * Paints the table.
	 */
	public void paint(Graphics g)
	{
		super.paint(g);
	}


	/**
	 * Clear the contents of the table
	 */
	public void clear()
	{
		// The table model is replaced, but m_dataModel is kept, so getViewType still reads the
		// earlier model.
		setModel(new EmptyTableModel());
		
		repaint();
	}

	
	public short getViewType() 
	{
		return m_dataModel.getViewType();
	}

    /**
     * @param viewType The viewType to set.
     */
    public void setViewType(short viewType) {
        m_dataModel.setViewType(viewType);
    }

	public JCheckBox getDiffButton() {
		return diffButton;
	}

	public void setDiffButton(JCheckBox diffButton) {
		this.diffButton = diffButton;
	}

	public JButton getNxt() {
		return nxt;
	}

	public void setNxt(JButton nxt) {
		this.nxt = nxt;
	}

	public JButton getPrv() {
		return prv;
	}

	public void setPrv(JButton prv) {
		this.prv = prv;
	}
	
	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}

	public void setPopupMenu(JPopupMenu popupMenu) {
		this.popupMenu = popupMenu;
	}

	public boolean isPartOfSplit() {
		return isPartOfSplit;
	}

	public void setPartOfSplit(boolean isPartOfSplit) {
		this.isPartOfSplit = isPartOfSplit;
	}

}
