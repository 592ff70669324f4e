/*
 * A list selection model that keeps a reference to the overview bar table it was built with and
 * returns it through a getter.
 */
package com.bo.rcomp.ui.deltaviewer.internal;

import javax.swing.DefaultListSelectionModel;

class OverviewSelectModel extends DefaultListSelectionModel{
	
	private static final long serialVersionUID = 2775823603669326480L;
	protected OverviewBarTable m_bar;	
	
	public OverviewSelectModel(OverviewBarTable bar){
		super();
		m_bar = bar;
	}

	public OverviewBarTable getOverviewBar(){
		return m_bar;
	}
}
