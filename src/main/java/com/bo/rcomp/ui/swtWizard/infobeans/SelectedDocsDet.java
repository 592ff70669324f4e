/*
 * Mutable bean holding the source and destination repository ids and names of a selected document
 * pair, plus a temp path. Fields are package-private, so same-package code can bypass the
 * accessors, and any field never set reads as null.
 */
package com.bo.rcomp.ui.swtWizard.infobeans;

public class SelectedDocsDet {
	String sourceRepID;
	String sourcename; 
	String destRepId;
	
	String tempPath;
	
	
	
	public String getDestname() {
		return destname;
	}
	public void setDestname(String destname) {
		this.destname = destname;
	}
	String destname;
	
	public String getDestRepId() {
		return destRepId;
	}
	public void setDestRepId(String destRepId) {
		this.destRepId = destRepId;
	}
	
	
	public String getSourcename() {
		return sourcename;
	}
	public void setSourcename(String sourcename) {
		this.sourcename = sourcename;
	}
	public String getSourceRepID() {
		return sourceRepID;
	}
	public void setSourceRepID(String sourceRepID) {
		this.sourceRepID = sourceRepID;
	}
	public String getTempPath() {
		return tempPath;
	}
	public void setTempPath(String tempPath) {
		this.tempPath = tempPath;
	}
	

}
