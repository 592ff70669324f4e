/*
 * Counts the direct children of one section: blocks by comparison status and type, and nested
 * subsections. It also derives an identical flag that starts true and is cleared by any direct
 * block with status 3. The constructor runs setStats once. getStats instead resets the flag from
 * the given section's own comparison status, where 4 means identical, without recounting or
 * changing the stored section. ReportStats builds one instance per top-level section and reads
 * only isIdentical. The static findIfNotIdentical recurses through nested sections and stops at
 * the first block or cell with status 1, 2 or 3.
 */
package com.bo.rcomp.util;

import com.bo.rcomp.model.ro.Block;
import com.bo.rcomp.model.ro.Cell;
import com.bo.rcomp.model.ro.Element;
import com.bo.rcomp.model.ro.Section;

public class SectionStats implements DocStatistics {

		int no_of_blocks = 0;
		int no_of_blocks_unidentical = 0;
		int no_of_blocks_identical = 0;
		int no_of_subsections = 0;
		int no_of_htables = 0;
		int no_of_vtables = 0;
		int no_of_xtables = 0;
		Section sc = null;
		private String sectionName = "";
		/**
		 * Stays true unless setStats meets a direct child block with status 3, or getStats sees a
		 * section status other than 4.
		 */
		private boolean isIdentical = true;
		
		public SectionStats(Section sc){
			this.sc = sc; 
			setStats();
		}
		
		/**
		 * Casts elem to Section, so another Element type throws ClassCastException. For example,
		 * status 3 sets isIdentical to false and status 4 sets it to true, overriding whatever
		 * setStats derived.
		 */
		public DocStatistics getStats(Element elem) {
		    int status = ( (Section) elem).getComparisonStatus();
		    
		    // comparison status 4 means identical
		    if(status == 4){
                isIdentical=true;
            }else{
              
              isIdentical=false;
            }
		   
	       return this;
		}
	   
		/**
		 * Visits direct children only; blocks inside subsections are not counted, and each
		 * subsection only raises no_of_subsections. The counters are never reset, so a second call
		 * doubles them.
		 */
		public void setStats(){
			this.sectionName = sc.getName();
			int childcount = sc.getChildCount( false );
		    Element child = null;
		  
		    for ( int i = 0; i < childcount; i++ ) {
		      child = sc.getChild( i, false );

		      if ( child instanceof Block ) {
		        no_of_blocks++;
		        Block blk = (Block) child;
		        if(blk.getComparisonStatus()==3){
		          isIdentical=false;
		        }
		        
		        // block types: 5 horizontal table, 1 vertical table, 2 crosstab
		        if(blk.getBlockType()==5){
		        	no_of_htables++;
		        }else if(blk.getBlockType()==1){
		        	no_of_vtables++;
		        }
		        if(blk.getBlockType()==2){
		        	no_of_xtables++;
		        }
		        // A status 3 block both clears isIdentical above and counts as unidentical.
		        // Statuses other than 3 and 4 land in neither counter.
		        if(blk.getComparisonStatus()==3){
		            no_of_blocks_unidentical++;
		        }else if(blk.getComparisonStatus()==4){
		            no_of_blocks_identical++;
		        } 
		      } else if ( child instanceof Section ) {
		        no_of_subsections++;
		      }
			  
		    }
		  
		}
 
	
		
	public int getNo_of_blocks() {
		return no_of_blocks;
	}
	public void setNo_of_blocks(int no_of_blocks) {
		this.no_of_blocks = no_of_blocks;
	}
	public int getNo_of_blocks_identical() {
		return no_of_blocks_identical;
	}
	public void setNo_of_blocks_identical(int no_of_blocks_identical) {
		this.no_of_blocks_identical = no_of_blocks_identical;
	}
	public int getNo_of_blocks_unidentical() {
		return no_of_blocks_unidentical;
	}
	public void setNo_of_blocks_unidentical(int no_of_blocks_unidentical) {
		this.no_of_blocks_unidentical = no_of_blocks_unidentical;
	}
	public int getNo_of_htables() {
		return no_of_htables;
	}
	public void setNo_of_htables(int no_of_htables) {
		this.no_of_htables = no_of_htables;
	}
	public int getNo_of_vtables() {
		return no_of_vtables;
	}
	public void setNo_of_vtables(int no_of_vtables) {
		this.no_of_vtables = no_of_vtables;
	}
	public int getNo_of_xtables() {
		return no_of_xtables;
	}
	public void setNo_of_xtables(int no_of_xtables) {
		this.no_of_xtables = no_of_xtables;
	}

	public Section getSc() {
		return sc;
	}

	public void setSc(Section sc) {
		this.sc = sc;
	}

	public boolean isIdentical() {
		return isIdentical;
	}

	public void setIdentical(boolean isIdentical) {
		this.isIdentical = isIdentical;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public int getNo_of_subsections() {
		return no_of_subsections;
	}

	public void setNo_of_subsections(int no_of_subsections) {
		this.no_of_subsections = no_of_subsections;
	}
	/**
     * Finds whether the section or any nested section contains non identical Blocks or Cells
     */
    public static boolean findIfNotIdentical( Section sec ) {

        Element child = null;

        // Searches depth first: a nested section is explored fully before its later siblings, and
        // an empty section returns false. Cells are checked here as well as blocks, although
        // setStats ignores cells.
        final int childcount = sec.getChildCount( false );
        boolean retval = false;

        for ( int i = 0 ; i < childcount ; i++ ) {

         child = sec.getChild( i, false );

            if ( child instanceof Block ) {

                Block blk = (Block)child;

                if ( blk.getComparisonStatus() == 3
                        || blk.getComparisonStatus() == 2 || blk.getComparisonStatus() == 1 ) {
                    retval = true;
                    return retval;
                }

            } else if ( child instanceof Section ) {
               retval = findIfNotIdentical( (Section)child );
                if ( retval ) {
                    return retval;
                }
                child = null;

            }
            else if ( child instanceof Cell ) {
                Cell blk = (Cell)child;

                if ( blk.getComparisonStatus() == 3
                        || blk.getComparisonStatus() == 2 || blk.getComparisonStatus() == 1 ) {
                    retval = true;
                    return retval;
                }
            }

        }

        return retval;

    }

}
