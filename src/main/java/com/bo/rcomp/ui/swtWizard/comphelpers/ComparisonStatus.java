/*
 * Mutable record of one document's comparison result: an integer document id, a file descriptor
 * string and a boolean status, set by the constructor and replaceable through setters. The
 * descriptor accessors are spelled getDescripter and setDescripter.
 */
package com.bo.rcomp.ui.swtWizard.comphelpers;

public class ComparisonStatus {
	private int docId;
	private String fileDescripter;
	private boolean status;
	
	
	public ComparisonStatus(int docId, String fileDescripter, boolean status) {
		super();
		this.docId = docId;
		this.fileDescripter = fileDescripter;
		this.status = status;
	}
	
	public String getDescripter() {
		return fileDescripter;
	}
	public int getDocId() {
		return docId;
	}
	public void setDocId(int docId) {
		this.docId = docId;
	}
	
	public void setDescripter(String fileDescripter) {
		this.fileDescripter = fileDescripter;
	}
	public boolean getStatus() {
		return status;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}
	
	

}
