/*
 * DocStatistics implementation for one report block. getStats casts the element to Block and
 * records its grid row count, whether its comparison status marks it identical, and a type label
 * from getBlockType, then returns the same object. The identical and unidentical counts are not
 * computed here; they change only through their setters.
 */
package com.bo.rcomp.util;

import com.bo.rcomp.model.ro.Block;
import com.bo.rcomp.model.ro.Element;
import com.businessobjects.foundation.logging.ILogger;
import com.businessobjects.foundation.logging.LoggerManager;

public class BlockStats implements DocStatistics {
	
	
	 private static ILogger LOG = LoggerManager.getLogger(BlockStats.class);
	 int no_of_rows = 0;
	 int no_of_identical = 0;
	 int no_of_unidentical = 0;
	 boolean isIdentical = false;
	 private String  blockType = "";
	 /**
	  * Set by getStats and read by getBlockType, which needs it to be non-null.
	  */
	 Block blk = null;
	
	
	
	public BlockStats() {
		super();
	}

	/**
	 * A null element leaves all fields as they were. A non-Block element causes a
	 * ClassCastException that is logged, again leaving prior values. Repeated calls overwrite the
	 * same instance.
	 */
	@Override
	public DocStatistics getStats(Element element) {
		if (element != null) {
			try {
				Block _block = (Block) element;
				this.blk = _block;
				this.no_of_rows = _block.getGrid().getRowSize();
				
				
				// comparison status 4 means identical
				this.isIdentical = (_block
						.getComparisonStatus() == 4) ? true
						: false;

				// Must follow the assignment of blk above, since getBlockType reads blk.
				this.blockType = getBlockType();	
				
				
			}catch (Exception e) {
				LOG.error("An Exception occured", e);
			}
		}
		return this;
	}
	
	
	public int getNo_of_identical() {
		return no_of_identical;
	}
	public void setNo_of_identical(int no_of_identical) {
		this.no_of_identical = no_of_identical;
	}
	public int getNo_of_rows() {
		return no_of_rows;
	}
	public void setNo_of_rows(int no_of_rows) {
		this.no_of_rows = no_of_rows;
	}
	public int getNo_of_unidentical() {
		return no_of_unidentical;
	}
	public void setNo_of_unidentical(int no_of_unidentical) {
		this.no_of_unidentical = no_of_unidentical;
	}
	/**
	 * Maps the block type code to a label: 1 Vtable, 2 Xtable, 3 GRAPH, 4 UNK, 5 Htable, and any
	 * other code returns null. It reads blk, not the blockType field, so setBlockType does not
	 * change its result, and calling it before getStats throws NullPointerException.
	 */
	public String getBlockType() {
		if (blk.getBlockType() == 5 ) {
			return "Htable";
		
		}else if (blk.getBlockType() == 5 ) {
			return "Htable";
		
		}else if (blk.getBlockType() == 1) {
			return "Vtable";
			
		}else if (blk.getBlockType() == 2) {
			return "Xtable";
		
		}else if (blk.getBlockType() == 4) {
			return "UNK";
		
		}else if (blk.getBlockType() == 3) {
			return "GRAPH";
		}
	   return null;
	}
	public void setBlockType(String blockType) {
		this.blockType = blockType;
	}
	public boolean isIdentical() {
		return isIdentical;
	}
	public void setIdentical(boolean isIdentical) {
		this.isIdentical = isIdentical;
	}
}
