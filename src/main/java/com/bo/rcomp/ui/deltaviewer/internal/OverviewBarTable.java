package com.bo.rcomp.ui.deltaviewer.internal;

import com.bo.rcomp.model.ro.Element;
import com.bo.rcomp.ui.deltaviewer.DeltaViewer;

import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JTable;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class represents the OverviewBar 
 * This class extends the JTable object.
 *
 */

class OverviewBarTable extends JTable 
implements TreeSelectionListener, ComponentListener {

	private static final long serialVersionUID = -6122392325376136134L;

	public static final short OVERVIEW_HORIZONTAL = 1;
	public static final short OVERVIEW_VERTICAL = 2;

	protected OverviewBarModel m_dataModel;
	protected OverviewCellRenderer m_cellRenderer;
	protected DeltaViewer m_rocTool;
    protected short m_orientation;    
       
    // The List Selection Model that allows to move the selection thumb on the bar
    protected OverviewSelectModel m_listSelectionModel;
    
    
	/**
	 * Constructor
	 * @param rocTool		A reference to the DeltaViewer tool
	 * @param orientation	The orientation of the Overview Bar
	 */
	OverviewBarTable (final DeltaViewer rocTool, final short orientation) {
		
		super ();
		m_orientation = orientation;
		// The model and renderer are created together around the same model; they always have to
		// be replaced as a pair.
		m_dataModel = new OverviewBarModel (m_orientation);
		m_rocTool = rocTool;
		m_cellRenderer = new OverviewCellRenderer (m_dataModel, m_rocTool);
		setAutoResizeMode (JTable.AUTO_RESIZE_OFF);
		setShowGrid (true);
		setModel (m_dataModel);
		
		// The bar is 12 pixels thick along its fixed axis; for any other orientation no preferred
		// size is set.
		if (m_orientation == OverviewBarTable.OVERVIEW_VERTICAL) {
			setPreferredSize (new Dimension (12, 1000));
		} else if (m_orientation == OverviewBarTable.OVERVIEW_HORIZONTAL) {
			setPreferredSize (new Dimension (1000, 12));
		}
		setBorder (BasicBorders.getButtonBorder ());
		m_listSelectionModel = new OverviewSelectModel (this);
		setSelectionModel (m_listSelectionModel);
		addComponentListener (this);
	}

	
	/**
	 * Returns the orientation of the Overview Bar
	 * @return			the orientation of the Overview Bar
	 */
	public short getOrientation () {
		return m_orientation;
	}
	
	
	/**
	 * @see javax.swing.JTable#getCellRenderer(int, int)
	 */
	public TableCellRenderer getCellRenderer (final int row, final int column) {
		return m_cellRenderer;
	}
    

	/**
	 * updates the model when an element corresponding to a
	 * new tree node is selected
	 * @param       tse         The tree selection event 
	 */
	public void valueChanged (final TreeSelectionEvent tse) {
		
		if (tse.getNewLeadSelectionPath () != null) {
			Element elt;
			// Assumes every tree node wraps an Element; selecting the document root node, whose
			// object is a Document, would fail this cast.
			elt = (Element) ((DefaultMutableTreeNode)
					tse.getNewLeadSelectionPath ().getLastPathComponent ())
					.getUserObject ();
			// A new model is made for each selection instead of being updated in place, so the new
			// column count and cell statuses reach the table when setModel is called inside
			// redraw.
			m_dataModel = new OverviewBarModel (m_orientation);
			m_cellRenderer = new OverviewCellRenderer (m_dataModel, m_rocTool);
			m_dataModel.setElement (elt);
			redraw ();
		}
	}
    
	
	/**
	 * Sets the Element to be displayed in the bar
	 * @param elt	The Element to be displayed in the bar
	 */
	public void setElement (final Element elt) {

		m_dataModel = new OverviewBarModel (m_orientation);
		m_cellRenderer = new OverviewCellRenderer (m_dataModel, m_rocTool);
		m_dataModel.setElement (elt);
		redraw ();
	}
	

	/**
	 * Resets the overview bar model
	 */
    public void clear () {
    	
    	// The kept model loses its element too, so the next resize does not redraw it.
    	m_dataModel.setElement (null);
    	setModel (new EmptyTableModel ());
    }

    
    /**
     * Redraws the overview bar 
     * fills the color bars with the corresponding color
     */
    protected void redraw () {
    	
        int cellSize=1;
    	
    	// Setting the model comes before sizing, as it rebuilds the columns when the column count
    	// changes.
    	setModel (m_dataModel);
        if (m_orientation == OVERVIEW_VERTICAL) {
    		if (this.m_dataModel.getRowCount () != 0) {

				// Integer division spreads the height over the rows, for example 1000 px over 300
				// rows gives 3 px; the clamp keeps it at 1 px or more when there are more rows
				// than pixels.
				cellSize = getHeight () / m_dataModel.getRowCount (); 
    		} 
    		if (cellSize <= 0) {
                cellSize = 1;
            }
    		this.setRowHeight (cellSize);
        }
        else if (m_orientation == OVERVIEW_HORIZONTAL) {
            if (this.m_dataModel.getColumnCount () != 0) {

				cellSize = getWidth () / m_dataModel.getColumnCount (); 
            }
            if (cellSize <= 0) {
                cellSize = 1;
            }
            for (int i=0; i < getColumnModel ().getColumnCount (); i++) {
                getColumnModel ().getColumn (i).setWidth (cellSize);
            }
    	}

    	repaint ();
    }

    
    
    /**
     * redraws the overview bar (using the redraw method)
     */
	public void componentResized (final ComponentEvent e) {
		// Resizing recomputes the cell sizes so the bar keeps filling its whole length.
		if (e.getSource ().equals (this)) {
			redraw ();
		}
	}

	public void componentMoved (final ComponentEvent e) {
	}

	public void componentShown (final ComponentEvent e) {
	}

	public void componentHidden (final ComponentEvent e) {
	}
}
