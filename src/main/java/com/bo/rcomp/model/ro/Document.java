package com.bo.rcomp.model.ro;

import com.bo.rcomp.model.rs.DocumentSpec;

/**
 * A compared document, the root element (type 0): its reports (or blocks and sections), the
 * report structures it was compared with, and the versions compared. A .roc file is one
 * Document serialized.
 * <p>
 * Its comparison status is 4 once it has been compared (0 before).
 */
public class Document extends Element {

	private static final long serialVersionUID = 1L;

	private DocumentSpec docSpec = new DocumentSpec();
	private DocumentSpec sourceDocSpec = null;
	private String sourceVer = null;
	private String targetVer = null;
	/** The kind of target document, e.g. "WID"; never null. */
	private String targetType = "";
	/** True when a block could not be compared by value (a graph). */
	private boolean manualCheckReqd = false;

	/** Show settings by status 1 to 4 (index 0 unused). */
	private boolean[] showComparisonStatus = { true, true, true, true, true };

	public Document() {
		super((short) 0);
		// Overrides Element's default of 4, so a new document counts as not yet compared.
		comparisonStatus = 0;
	}

	/**
	 * Shows or hides one comparison status in the whole document: every grid gets the flag.
	 * Takes effect at updateVisibleIndexes().
	 */
	public void setComparisonStatus(short status, boolean show) {
		// Statuses outside 1 to 4 are ignored.
		if (status > 0 && status < showComparisonStatus.length) {
			showComparisonStatus[status] = show;
		}
	}

	/**
	 * Applies the show settings to every grid of the document and works out their visible rows
	 * again.
	 */
	public void updateVisibleIndexes() {
		update(this);
	}

	/**
	 * Recursion reaches grids at every depth, including blocks inside nested sections. The
	 * recursion depth equals the tree's nesting.
	 */
	private void update(Element elt) {
		for (Element child : elt.children) {
			if (child instanceof Block) {
				Grid grid = ((Block) child).getGrid();
				// Index 0 is skipped because the grids' flags also run from 1 to 4.
				for (short s = 1; s < showComparisonStatus.length; s++) {
					grid.setShowComparisonStatus(s, showComparisonStatus[s]);
				}
				// Works the visible rows out now rather than at the next read.
				grid.updateVisibleIndexes();
			}
			update(child);
		}
	}

	/**
	 * The report structure of the result (never null).
	 */
	public DocumentSpec getDocSpec() {
		return docSpec;
	}

	public void setDocSpec(DocumentSpec docSpec) {
		this.docSpec = docSpec;
	}

	/**
	 * The report structure of the source document; null when not known.
	 */
	public DocumentSpec getSourceDocSpec() {
		return sourceDocSpec;
	}

	public void setSourceDocSpec(DocumentSpec sourceDocSpec) {
		this.sourceDocSpec = sourceDocSpec;
	}

	public String getSourceVer() {
		return sourceVer;
	}

	public void setSourceVer(String sourceVer) {
		this.sourceVer = sourceVer;
	}

	public String getTargetVer() {
		return targetVer;
	}

	public void setTargetVer(String targetVer) {
		this.targetVer = targetVer;
	}

	public String getTargetType() {
		return targetType;
	}

	public void setTargetType(String targetType) {
		this.targetType = targetType == null ? "" : targetType;
	}

	public boolean isManualCheckReqd() {
		return manualCheckReqd;
	}

	public void setManualCheckReqd(boolean manualCheckReqd) {
		this.manualCheckReqd = manualCheckReqd;
	}
}
