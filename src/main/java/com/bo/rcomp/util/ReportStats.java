/*
 * Counts what sits directly under a report: blocks, split by comparison status and block type, and
 * sections, split by whether SectionStats finds them identical. The constructor runs setStats
 * once, so the counters describe the report given at construction. getStats only swaps the stored
 * report without recounting. Calling setStats again adds onto the existing counts, because nothing
 * resets them. The static findIfNotIdentical answers a different question: it walks the report and
 * its nested sections through SectionStats.findIfNotIdentical and stops at the first block or cell
 * with status 1, 2 or 3.
 */
package com.bo.rcomp.util;

import com.bo.rcomp.model.ro.Block;
import com.bo.rcomp.model.ro.Cell;
import com.bo.rcomp.model.ro.Element;
import com.bo.rcomp.model.ro.Report;
import com.bo.rcomp.model.ro.Section;

public class ReportStats implements DocStatistics {

	/**
	 * Filled only by setStats; the setters below overwrite the values directly.
	 */
	int no_of_sections =0;
	int no_of_direct_blocks = 0;
	int no_of_directblocks_unidentical=0;
	int no_of_directblocks_identical=0;
	int no_of_sections_identical = 0;
	int no_of_sections_unidentical =0;
	int no_of_htables=0;
	int no_of_vtables =0;
	int no_of_xtables =0;
	int no_of_graphs=0;
	Report rep = null;
	String reportName ="";

	
	public ReportStats(Report rep){
		this.rep=rep; 
		setStats();
	}
	
	/**
	 * Casts elem to Report, so any other Element throws ClassCastException. Counters and
	 * reportName keep the values from the earlier report.
	 */
	public DocStatistics getStats(Element elem) {
		this.rep=(Report) elem;
		
		return this;
	}
   
	/**
	 * Visits only the report's own children; blocks inside sections are left to SectionStats. For
	 * example, children [block type 1 status 4, section, block type 3 status 3] give 2 direct
	 * blocks (1 identical, 1 unidentical), 1 vtable, 1 graph and 1 section.
	 */
	public void setStats(){
		reportName = rep.getName();
		final int childcount = rep.getChildCount( false );
		Element child = null;
	  
		for ( int i = 0 ; i < childcount ; i++ ) {
			child = rep.getChild( i, false );
		  if( child instanceof Block ) {
			  // Every block raises no_of_direct_blocks. A status other than 3 or 4 lands in
			  // neither status counter, and a type outside 1, 2, 3 and 5 lands in no type counter,
			  // so the split counts can add up to less than the total.
			  Block blk = (Block)child;
			// this is a direct block 
			no_of_direct_blocks++;
			// comparison status 3 counts as differing, 4 as identical
			if(blk.getComparisonStatus()==3){
				no_of_directblocks_unidentical++;
			}else if(blk.getComparisonStatus()==4){
				no_of_directblocks_identical++;
		 }
			// block types: 3 graph, 1 vertical table, 5 horizontal table, 2 crosstab
			if(blk.getBlockType()==3){
				no_of_graphs++;
			}else if (blk.getBlockType()==1){
				no_of_vtables++;
			}else if (blk.getBlockType()==5){
				no_of_htables++;
			}else if (blk.getBlockType()==2){
				no_of_xtables++;
			}
		  }else if(child instanceof Section){
			  Section sc = (Section)child;
			  // Only the isIdentical result of the new SectionStats is used. It turns false only
			  // when one of the section's direct child blocks has status 3.
			  SectionStats scStat = new SectionStats(sc);
			  no_of_sections++;
			  // A section with no child blocks, or only nested sections, stays identical. For
			  // example, a section holding one block with status 3 adds 1 to
			  // no_of_sections_unidentical.
			  if(scStat.isIdentical()){
				  no_of_sections_identical++;
			  }else{
				  no_of_sections_unidentical++;
			  }
		  
		  }
		}
	  
	}
	
	
	
	public int getNo_of_direct_blocks() {
		return no_of_direct_blocks;
	}
	public void setNo_of_direct_blocks(int no_of_direct_blocks) {
		this.no_of_direct_blocks = no_of_direct_blocks;
	}
	public int getNo_of_directblocks_identical() {
		return no_of_directblocks_identical;
	}
	public void setNo_of_directblocks_identical(int no_of_directblocks_identical) {
		this.no_of_directblocks_identical = no_of_directblocks_identical;
	}
	public int getNo_of_directblocks_unidentical() {
		return no_of_directblocks_unidentical;
	}
	public void setNo_of_directblocks_unidentical(
			int no_of_directblocks_unidentical) {
		this.no_of_directblocks_unidentical = no_of_directblocks_unidentical;
	}
	public int getNo_of_sections() {
		return no_of_sections;
	}
	public void setNo_of_sections(int no_of_sections) {
		this.no_of_sections = no_of_sections;
	}
	public int getNo_of_sections_identical() {
		return no_of_sections_identical;
	}
	public void setNo_of_sections_identical(int no_of_sections_identical) {
		this.no_of_sections_identical = no_of_sections_identical;
	}
	public int getNo_of_sections_unidentical() {
		return no_of_sections_unidentical;
	}
	public void setNo_of_sections_unidentical(int no_of_sections_unidentical) {
		this.no_of_sections_unidentical = no_of_sections_unidentical;
	}

	public Report getRep() {
		return rep;
	}

	public void setRep(Report rep) {
		this.rep = rep;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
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

	public int getNo_of_graphs() {
		return no_of_graphs;
	}

	public void setNo_of_graphs(int no_of_graphs) {
		this.no_of_graphs = no_of_graphs;
	}

	 /**
     * find if the Report Contains non Identical Blocks  or Cells
     */
    public static boolean findIfNotIdentical( Report rep ) {

        Element child = null;

        // Returns true at the first child that is a block or cell with status 1, 2 or 3, or a
        // section whose subtree holds one. Otherwise it returns false, including for a report with
        // no children. setStats treats only status 3 as differing, while here 1 and 2 count as
        // well.
        final int childcount = rep.getChildCount( false );
        boolean retval = false;
        int i = 1;

        for ( i = 0; i < childcount; i++ ) {

            child = rep.getChild( i, false );

            if ( child instanceof Section ) {
                // A false result moves on to the next sibling rather than returning, so all
                // sections are searched until one reports a difference.
                retval = SectionStats.findIfNotIdentical( (Section)child );
                if ( retval ) {
                    return retval;
                }

            } else if ( child instanceof Block ) {

                Block blk = (Block)child;

                if ( blk.getComparisonStatus() == 3
                        || blk.getComparisonStatus() == 2 || blk.getComparisonStatus() == 1 ) {
                    retval = true;
                    return retval;
                }

            } else if ( child instanceof Cell ) {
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
