package com.bo.rcomp.ui.deltaviewer.internal;

/**
 * 
 * Internal use only
 *
 */
class Category
{
	/**
	 * Variable category
	 */
	public final static short CAT_VARIABLES    = 1;
	/**
	 * Formula category
	 */
	public final static short CAT_FORMULAS     = 2;
	/**
	 * Const category
	 */
	public final static short CAT_CONST        = 3;
    /**
     * Data Provider category
     */
    public final static short CAT_DP           = 4;

	/**
	 * Root category. Includes all the other categories
	 */
	public final static short CAT_ROOT         = 5;

	
	/**
	 * One of the CAT_ constants, where CAT_ROOT makes the renderer show the root icon.
	 */
	protected short m_type;
	protected String m_label;
	
	public Category(short type,String label)
	{
		m_label = label;
		m_type = type;
	}
	
	public short getType()
	{
	  return m_type;
	}
	
	public String getLabel()
	{
		return m_label;
	}
	
	/**
	 * The tree shows a category by its label.
	 */
	public String toString()
	{
		return getLabel();
	}

}
