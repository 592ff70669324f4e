package com.bo.rcomp.model.rs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The report structure of a document: its variables, its data providers and the specs of its
 * blocks and free cells.
 */
public class DocumentSpec implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name = "";
	private VarDict varDict = new VarDict();
	private ReportSpec reportSpec = new ReportSpec();
	private List<QueryResult> dataProviders = new ArrayList<QueryResult>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The document's variables (never null).
	 */
	public VarDict getVarDict() {
		return varDict;
	}

	/**
	 * The specs of the blocks and free cells (never null).
	 */
	public ReportSpec getReportSpec() {
		return reportSpec;
	}

	public void addDataProvider(QueryResult dataProvider) {
		dataProviders.add(dataProvider);
	}

	public List<QueryResult> getDataProviders() {
		return dataProviders;
	}

	/**
	 * The variable shown by the cell with that id: the cell spec is looked up in the report spec
	 * (block zones first, then free cells), its variable in the block's dictionary, else in the
	 * document's. null when either is unknown.
	 */
	public Variable getVariableFromBid(int bid) {
		// Blocks are searched in order and the first holding the id wins. Free cells are tried
		// only when no block has the id.
		for (BlockSpec block : reportSpec.getBlockSpecs()) {
			CellSpec cell = block.findCellSpec(bid);
			if (cell != null) {
				Variable var = null;
				if (block.getVarDict() != null) {
					var = block.getVarDict().getVariable(cell.getVariableId());
				}
				// A block whose dictionary lacks the variable falls through to the document's
				// dictionary, as does a block with no dictionary.
				return var != null ? var : varDict.getVariable(cell.getVariableId());
			}
		}
		CellSpec cell = reportSpec.getCellSpec(bid);
		if (cell != null) {
			// Free cells use only the document's dictionary.
			return varDict.getVariable(cell.getVariableId());
		}
		return null;
	}
}
