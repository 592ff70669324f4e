/*
 * Wraps one variable so that a slice-and-dice cell can get its icon, its label and its id. The
 * icon is chosen from the variable's qualification code, and codes 1, 2 and 3 each map to a
 * factory icon.
 */
package com.bo.rcomp.ui.deltaviewer.internal;

import com.bo.rcomp.model.rs.Variable;
import com.bo.rcomp.util.ImageFactory;

import javax.swing.Icon;

class SliceDiceObject {
	
	protected Variable m_var;
	
	public SliceDiceObject(Variable var){
		m_var = var;
	}

	public Icon getIcon(){
		if(m_var.getQualification() == 1){
			return ImageFactory.getInstance().getIconDim();
		}else if(m_var.getQualification() == 3){
			return ImageFactory.getInstance().getIconDetail();
		}else if(m_var.getQualification() == 2){
			return ImageFactory.getInstance().getIconMeasure();
		}
		// Any other qualification gives a cell with no icon.
		return null;
	}
	
	public String getLabel(){
		return m_var.getName();
	}
	
	public int getVariableId(){
		return m_var.getId();
	}
}
