/*
 * Draws each slice-and-dice cell from the model's getSDObjectAt instead of from the table value.
 * Cells holding a variable get a grey box with its icon, its name and a tooltip. Empty cells are
 * blanked out. setModel must be called before the first paint.
 */
package com.bo.rcomp.ui.deltaviewer.internal;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

class SliceDiceRenderer extends DefaultTableCellRenderer{
	
	private static final long serialVersionUID = -5457566042689468985L;
	protected SliceDiceModel m_model;
	
	public SliceDiceRenderer(){
		super();
	}
	
	public Component getTableCellRendererComponent(JTable table,
																		 Object value,
																		 boolean isSelected,
																		 boolean hasFocus,
																		 int row,
																		 int column) {
		SliceDiceObject sdo_o = m_model.getSDObjectAt(row, column);
		if (sdo_o != null){
			this.setBackground(Color.LIGHT_GRAY);
			this.setForeground(Color.BLACK);
			this.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));
			this.setIcon(sdo_o.getIcon());
			if (sdo_o.getLabel() != null) {
				this.setText(sdo_o.getLabel());
				this.setToolTipText(this.getText());
			}
		}else{
			// Empty cells use white text on white, a blank text and no border or icon, so they
			// vanish against the background.
			this.setBackground(Color.WHITE);
			this.setForeground(Color.WHITE);
			this.setIcon(null);
			this.setBorder(null);
			this.setText(" ");
			this.setToolTipText(null);
		}
			

		return this;
	}
	
	/**
	 * Must be the same model instance the table uses, or the cell lookups will not match the
	 * table's rows and columns.
	 */
	public void setModel(SliceDiceModel m){
		m_model = m;
	}
	
	
}
