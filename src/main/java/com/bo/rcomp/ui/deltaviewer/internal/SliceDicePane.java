/*
 * A table showing the variables of the block chosen in a tree, as laid out by SliceDiceModel. When
 * the tree selection changes, the block spec is looked up in the current document and the model
 * and renderer are rebuilt. paint then draws dividers for block type 2 and filter and break images
 * on cells whose variable is a key. If the selection is not a block, or the lookup finds nothing,
 * the table is cleared.
 */
package com.bo.rcomp.ui.deltaviewer.internal;

import com.bo.rcomp.model.ro.Block;
import com.bo.rcomp.model.ro.Element;
import com.bo.rcomp.model.rs.BlockSpec;
import com.bo.rcomp.util.ImageFactory;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;

public class SliceDicePane extends JTable implements TreeSelectionListener{
	
	private static final long serialVersionUID = -4216530006615509823L;
	
	/**
	 * Pixel sizes shared by the column setup and by paint, whose line and image positions assume
	 * every column is exactly COL_WIDTH wide.
	 */
	private static short COL_WIDTH      = 140;
	private static short ROW_HEIGHT     =  48;
	private static short CELL_INTERVAL  =  25;
	
	private ImageFactory imageFactory = null;
	
	protected SliceDiceModel    m_dataModel;
	protected SliceDiceRenderer m_cellRenderer;
	// BlockSpec
	protected BlockSpec m_blockSpec;
	private com.bo.rcomp.model.ro.Document document = null;
	
	public SliceDicePane(){
		super();
		imageFactory = ImageFactory.getInstance();
		
		m_cellRenderer = new SliceDiceRenderer();
		
		setShowGrid(false);
		m_dataModel = new SliceDiceModel();
		m_cellRenderer.setModel(m_dataModel);
		this.setModel(m_dataModel);
		
		this.setIntercellSpacing(new Dimension(CELL_INTERVAL, CELL_INTERVAL));
		this.setRowHeight(ROW_HEIGHT);
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}
	
	/**
	 * Builds a fresh model and a renderer bound to that same model, so that rendering and paint
	 * read the same cell layout. A null spec gives an empty table.
	 */
	public void setBlockSpec(BlockSpec bs){		
		m_dataModel = new SliceDiceModel();
		m_blockSpec = bs;
		
		m_cellRenderer = new SliceDiceRenderer();
		m_cellRenderer.setModel(m_dataModel);
		
		m_dataModel.setBlockSpec(m_blockSpec);
		this.setModel(m_dataModel);
		
		// Setting a new model rebuilds the columns, so their widths must be set again after
		// setModel.
		this.resizeTable();
		
		this.revalidate();
	}
  	
 	protected void resizeTable() {
		TableColumn column = null;
		for (int c = 0; c < this.getColumnModel().getColumnCount(); c++) {
			column = this.getColumnModel().getColumn(c);
			column.setMaxWidth(COL_WIDTH);
			column.setPreferredWidth(COL_WIDTH);
		}
	}
	
	/*******************************************************
	 *              Tree Selection Listener
	 */
	
	public void valueChanged(TreeSelectionEvent e){
		System.out.println("SliceDicePane.valueChanged()");
		BlockSpec bs = null;
		Element elem = null;

		// Only a tree node whose user object is a Block, with a document set, leads to a spec;
		// every other path falls through and clears the view.
		if (e.getNewLeadSelectionPath() != null){
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)(e.getNewLeadSelectionPath().getLastPathComponent());
			elem = (Element)node.getUserObject();

			if (elem instanceof Block){
				int blockId = ((Block)elem).getId();
				try{
					if(document != null) {
						bs = document.getSourceDocSpec().getReportSpec().getBlockSpec(blockId);
						if(bs != null) {
							setBlockSpec(bs);
							return;
						}
					}
				}catch(Exception ex){
					System.out.println("SliceDicePane.valueChanged()-- EXCEPTION!!! "+ex.getMessage());
				}
			}
		}
		
		// Also reached when the lookup threw, or returned no spec.
		setBlockSpec(null);
	}
	
	/**
	 * Cell contents are drawn first by super.paint, then the overlay goes on top.
	 */
	public void paint(Graphics g) {
		System.out.println("SliceDicePane.paint()");
		super.paint(g);
		if (m_blockSpec != null){
			int nbcol = m_dataModel.getColumnCount();

			if (m_blockSpec.getBlockType() == 2){
				int vdpos = m_dataModel.getVerticalDividerLocation();

				// horizontal divider
				
				{
					// The horizontal line sits at the bottom of the first row, between the top
					// headers and the body, with 5 px trimmed at each end.
					int y = ROW_HEIGHT;
					g.drawLine(5,      y, nbcol*COL_WIDTH-5, y);
				}
				
				// vertical divider
				{
					// Example: with a divider at column 2 the vertical line is drawn at x=280 and
					// runs down both rows.
					int x = vdpos*COL_WIDTH;
					g.drawLine(x, 5, x, 2*ROW_HEIGHT-5);
				}
			}

			for(int i = 0; i < m_dataModel.getRowCount(); i++){
				for(int j = 0; j < nbcol; j++){
					SliceDiceObject sdo = m_dataModel.getSDObjectAt(i,j);
					if (sdo != null){
						int varId = sdo.getVariableId();
						// icons : filter, break
						int x_delta = 0;
						// Example for cell (1,2): xref=2*140+10=290 and y=2*48-12-2=82. The filter
						// image goes at x=290, and the break image goes at 315 if a filter was
						// drawn, or at 290 if not.
						int xref    = j*COL_WIDTH+10;
						int y       = (i+1)*ROW_HEIGHT - CELL_INTERVAL/2-2;
						if(m_blockSpec.checkFilterKey(varId)){
							g.drawImage(imageFactory.getImageFilter(), xref+x_delta, y, null, null);
							x_delta += 25;
						}
						if(m_blockSpec.checkBreakKey(varId)){
							g.drawImage(imageFactory.getImageBreak(), xref+x_delta, y, null, null);
							x_delta += 25;
						}
					}
				}
			}
		}
	}
	
	// CELL RENDERER	
	public TableCellRenderer getCellRenderer(int row, int column){
		return m_cellRenderer;
	}

	public com.bo.rcomp.model.ro.Document getDocument() {
		return document;
	}

	public void setDocument(com.bo.rcomp.model.ro.Document document) {
		this.document = document;
	}	
}
